/*
 * Adapts a Dex2oat completion callback into a call on Dex2oatRunnable, passing the held task,
 * application and completion flag to its static dispatchResult method.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.pref.dex2oat.Dex2oat;

public final class Dex2oatResultCallback implements Dex2oat.Callback {
    public final Dex2oatRunnable task;
    public final Application application;

    public Dex2oatResultCallback(Dex2oatRunnable task, Application application) {
        this.task = task;
        this.application = application;
    }

    @Override
    public final void onResult(boolean isComplete) {
        Dex2oatRunnable.dispatchResult(task, application, isComplete);
    }
}
