/*
 * Runs background work and hands the result to onResult only if the owning activity is neither
 * finishing nor destroyed; a separate static helper runs plain Runnables on the current
 * Coordinator executor.
 */
package com.taobao.android.task;

import android.os.AsyncTask;

import com.taobao.android.compat.ActionBarActivityCompat;

/**
 * An AsyncTask that delivers its result only while the activity is still alive.
 */
public abstract class SafeAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    public static final void init() {}
    
    private final ActionBarActivityCompat mActivity;

    public SafeAsyncTask(ActionBarActivityCompat activity) {
        this.mActivity = activity;
    }

    protected abstract void onResult(Result param);

    @Override
    protected final void onPostExecute(Result result) {
        // A result arriving after the activity has begun closing is dropped, so onResult never
        // runs on a finishing or destroyed activity.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        onResult(result);
    }
    
    /**
     * Not tied to any activity.
     */
    public static void execute(Runnable r) {
        Coordinator.getCurrentExecutor().execute(r);
    }
}
