package com.valmeza.android.utils.threading;

/** Failure reported by a loader through {@link LoaderCallbacks#onFail}. */
public class LoaderError extends Exception {

    public LoaderError(String message) {
        super(message);
    }
}
