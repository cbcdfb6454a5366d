/*
 * Starts its thread at construction and feeds it through a Handler bound to that thread's Looper.
 */
package com.obmeren.apsession.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A background thread with its own Looper. Runnables posted to it run one at a time, in order.
 */
public class DispatchQueue extends HandlerThread {

    private final Handler handler;

    public DispatchQueue(final String threadName) {
        super(threadName);
        // Must come before getLooper, which returns null for a thread that has not been started.
        start();
        handler = new Handler(getLooper());
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
