/*
 * Runs background work whose result reaches subclasses through onResult, but only while the
 * Activity given at construction is neither finishing nor destroyed. Each method first offers its
 * call to the ISurgeon in $surgeonFlag by key. Only when that key is unsupported does it run its
 * own body. execute hands a Runnable to AliThreadPool.runNow, and init does nothing beyond the
 * dispatch check.
 */
package com.alibaba.wireless.compact;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;

public abstract class SafeAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {
    private static transient ISurgeon $surgeonFlag;
    private final Activity mActivity;

    protected abstract void onResult(Result result);

    /**
     * The activity must be non-null, because onPostExecute calls its methods without a check.
     */
    public SafeAsyncTask(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * This method is final, so subclasses cannot skip the lifecycle check and receive results only
     * through onResult.
     */
    @Override
    protected final void onPostExecute(Result result) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            Activity activity = this.mActivity;
            // Deliver the result only while the activity is still alive
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                onResult(result);
            }
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, result});
        }
    }

    public static void execute(Runnable runnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{runnable});
            return;
        }
        AliThreadPool.runNow(runnable);
    }

    public static final void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
    }
}
