package com.valmeza.android.utils.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * A unit of background work for {@link WorkerTask}: {@link #doWork} runs on a worker thread and
 * its result goes to {@link #postOnUiThread}, on the main thread when postOnUi is set.
 *
 * @param <R> result type
 * @param <I> input type
 */
public abstract class ExecutorTask<R, I> implements Runnable {

    private final I input;
    private final boolean postOnUi;

    public ExecutorTask(I input, boolean postOnUi) {
        this.input = input;
        this.postOnUi = postOnUi;
    }

    protected abstract R doWork(I input);

    protected abstract void postOnUiThread(I input, R result);

    @Override
    public final void run() {
        final R result = doWork(input);
        if (postOnUi) {
            new Handler(Looper.getMainLooper()).post(() -> postOnUiThread(input, result));
        } else {
            postOnUiThread(input, result);
        }
    }
}
