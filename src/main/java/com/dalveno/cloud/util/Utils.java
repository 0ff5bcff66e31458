package com.dalveno.cloud.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Null checks, unit conversion and asset reading.
 */
public class Utils {
    /** True for null and for anything whose text is empty or "null". */
    public static boolean isNull(Object object) {
        return object == null || object.toString().trim().isEmpty() || object.toString().equals("null");
    }

    public static int dip2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The whole text of an asset file, or "" when it can't be read. */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            MyLog.e("Utils", "getJson " + fileName + ": " + e);
            return "";
        }
    }
}
