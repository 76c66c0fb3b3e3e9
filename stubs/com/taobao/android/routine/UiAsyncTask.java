// Stand-in for the Taobao routine library class UiAsyncTask (com.taobao.android.routine, not served): an AsyncTask whose
// result goes to a UI callback only while the activity that started it is still there (not finishing or destroyed);
// the activity is held weakly, so a running task does not keep a closed screen alive.
package com.taobao.android.routine;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import java.lang.ref.WeakReference;

public abstract class UiAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** Hears the task's result on the main thread. */
    public interface UiPostExecutable<Result> {
        void onUiPostExecute(Result result);
    }

    private final WeakReference<Activity> mSourceActivity;
    private final UiPostExecutable<Result> mUiPostExecutable;

    public UiAsyncTask(Activity sourceActivity, UiPostExecutable<Result> uiPostExecutable) {
        mSourceActivity = new WeakReference<>(sourceActivity);
        mUiPostExecutable = uiPostExecutable;
    }

    @Override
    protected void onPostExecute(Result result) {
        Activity activity = mSourceActivity.get();
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) || mUiPostExecutable == null) {
            return;
        }
        mUiPostExecutable.onUiPostExecute(result);
    }
}
