package com.valtelor.task;

import android.content.Context;
import android.os.Bundle;

/**
 * Each launch builds a fresh task that holds this launcher and starts it. No task is kept, so
 * launches never wait on or cancel one another.
 */
public final class TaskLauncher {
    Dispatcher dispatcher;

    public TaskLauncher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Starts a ContextTask on its own thread, reporting to the callback.
     */
    public final void launchWithContext(Context context, Callback callback) {
        ContextTask contextTask = new ContextTask(this, context, callback);
        contextTask.start();
    }

    /**
     * Starts a BundleTask, the request of the path with the parameter bundle and the HTTP method,
     * on its own thread, reporting to the callback.
     */
    public final void launchWithBundle(String path, Bundle params, String method, Callback callback) {
        BundleTask bundleTask = new BundleTask(this, path, params, method, callback);
        bundleTask.start();
    }
}
