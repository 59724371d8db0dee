package com.qualetec.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Waiting for work the app does off the test thread: AsyncTask's doInBackground runs on real
 * threads and posts onPostExecute to the paused main looper; Picasso batches its results with a
 * 200 ms delayed message. So each round idles the main looper with the clock moved on 100 ms, until
 * the condition holds or the time limit passes (notes/routing.md §6, §7).
 */
public class Wait {

    public static void until(Callable<Boolean> condition) {
        until(condition, 15000);
    }

    public static void until(Callable<Boolean> condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met within " + timeoutMs + " ms");
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * AsyncTasks run one at a time: the ones started after this call wait until the gate opens.
     * Open it in a finally block, or later tests' requests never run.
     */
    public static void holdTasks(final CountDownLatch gate) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }
}
