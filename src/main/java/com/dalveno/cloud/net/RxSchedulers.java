/*
 * Shared RxJava schedulers: one single-threaded scheduler for database reads and writes, the io
 * pool, and the Android main thread for UI work.
 */
package com.dalveno.cloud.net;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {


    /**
     * 数据库读写 - 单线程
     */
    public static final Scheduler database = Schedulers.single();

    /**
     * io 密集型任务
     */
    public static final Scheduler io = Schedulers.io();

    /**
     * UI线程
     */
    public static final Scheduler ui = AndroidSchedulers.mainThread();
}
