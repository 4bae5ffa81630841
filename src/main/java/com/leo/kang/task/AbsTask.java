/*
 * Runs doInBackground on a shared priority executor and hands its result to onPostExecute through
 * a Handler on the main looper.
 */
package com.leo.kang.task;

import android.os.Handler;
import android.os.Looper;

import unnamed.PriorityRunnable;
import unnamed.PriorityTaskExecutor;

/**
 * Background work with callbacks on the main thread: onPreExecute, then doInBackground on a
 * worker thread, then onPostExecute with its result.
 */
public abstract class AbsTask<Params, Progress, Result> {
    private static final PriorityTaskExecutor EXECUTOR = new PriorityTaskExecutor(true);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Read when execute is called, so it must be set before that.
     */
    public Priority priority = Priority.DEFAULT;

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AbsTask<Params, Progress, Result> execute(final Params... params) {
        // Runs synchronously on the calling thread before the work is queued, so it is on the main
        // thread only when execute is called from there.
        onPreExecute();
        EXECUTOR.execute(new PriorityRunnable(priority, new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                // Posting moves the result back to the main thread.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }));
        return this;
    }
}
