/*
 * init installs the single instance as the process-wide handler and keeps the handler it replaces.
 * A crash is logged with its full stack trace and then passed on to that earlier handler.
 */
package com.dalveno.cloud.util;

import android.content.Context;

/**
 * Logs an uncaught exception before handing it to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The check keeps a second init from saving this handler as its own predecessor, which
        // would make the forwarding call loop back into itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        MyLog.e("CrashHandler", android.util.Log.getStackTraceString(throwable));
        if (defaultHandler != null) defaultHandler.uncaughtException(thread, throwable);
    }
}
