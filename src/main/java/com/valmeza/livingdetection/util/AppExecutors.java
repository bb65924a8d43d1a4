/*
 * Lazily creates one shared holder whose executor runs tasks through a Handler on the main looper.
 */
package com.valmeza.livingdetection.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class AppExecutors {

    private static AppExecutors instance;
    private final Executor mainThread;

    private AppExecutors() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The method reference makes execute(r) call handler.post(r), so tasks run later, in
        // posting order.
        mainThread = handler::post;
    }

    /**
     * synchronized stops two threads from each building an instance on first use.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    /**
     * Runs each task on the main looper.
     */
    public Executor mainThread() {
        return mainThread;
    }
}
