// Plain stand-in for RongCloud's RLog: writes to the Android log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
