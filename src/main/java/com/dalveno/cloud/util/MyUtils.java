package com.dalveno.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.ActivityUtils;

import java.math.BigDecimal;

/**
 * Text, number, phone and keyboard helpers shared by the screens.
 */
public class MyUtils {
    /** null becomes "", any other text is kept. */
    public static String NoEmptyString(String text) {
        return text == null ? "" : text;
    }

    /** null or empty text becomes "--", so an empty field still shows something. */
    public static String EmptyToString(String text) {
        return text == null || text.isEmpty() ? "--" : text;
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        ActivityUtils.startActivity(intent);
    }

    public static void closeActivityKeybord(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Drops a zero fraction: 12.0 gives "12", 12.5 stays "12.5". */
    public static String doubleTrans(double number) {
        return new BigDecimal(String.valueOf(number)).stripTrailingZeros().toPlainString();
    }

    public static String doubleTrans(String number) {
        return doubleTrans(Double.parseDouble(number));
    }
}
