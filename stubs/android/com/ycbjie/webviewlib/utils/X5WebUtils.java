// Plain stand-in for YCWebView's X5WebUtils (its X5 kernel is a browser engine that can't run
// here): init only records that the web layer was set up.
package com.ycbjie.webviewlib.utils;

import android.content.Context;

public class X5WebUtils {
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
