// Plain stand-in for RongCloud RTC's FinLog: writes to the Android log.
package cn.rongcloud.rtc.utils;

import android.util.Log;

public class FinLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
