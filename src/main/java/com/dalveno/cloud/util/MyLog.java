package com.dalveno.cloud.util;

import android.util.Log;

/**
 * Thin wrapper over the Android log.
 */
public class MyLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
