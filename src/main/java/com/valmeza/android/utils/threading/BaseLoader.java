package com.valmeza.android.utils.threading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs {@link #doWork()} off the main thread and hands the outcome to the callbacks on the main
 * thread. Called from a worker thread, {@link #load()} runs the work there and returns when it is
 * done.
 */
public abstract class BaseLoader<T> {

    protected Context context;
    private final LoaderCallbacks<T> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseLoader(Context context, LoaderCallbacks<T> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    protected abstract void doWork();

    public void load() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WorkerTask.getTaskWorker().submit(this::doWork);
        } else {
            doWork();
        }
    }

    protected void updateSuccess(final T result) {
        if (callbacks != null) {
            mainHandler.post(() -> callbacks.onSuccess(result));
        }
    }

    protected void updateFailed(final String message) {
        if (callbacks != null) {
            mainHandler.post(() -> callbacks.onFail(new LoaderError(message)));
        }
    }
}
