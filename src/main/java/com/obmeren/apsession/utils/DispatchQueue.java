package com.obmeren.apsession.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * A background thread with its own Looper. Runnables posted to it run one at a time, in order.
 */
public class DispatchQueue extends Thread {

    private volatile Handler handler = null;
    private final CountDownLatch syncLatch = new CountDownLatch(1);

    public DispatchQueue(final String threadName) {
        setName(threadName);
        start();
    }

    public void postRunnable(Runnable runnable) {
        try {
            // Waits until run() has created the handler.
            syncLatch.await();
            handler.post(runnable);
        } catch (InterruptedException e) {
            FileLog.e(BuildVars.LOG_TAG, e);
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        syncLatch.countDown();
        Looper.loop();
    }
}
