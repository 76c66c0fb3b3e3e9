/*
 * Base for the share tasks: holds the view through a WeakReference so a pending task does not keep
 * it alive, and getShareView returns null once it is collected.
 */
package com.alibaba.wireless.share.task;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class ShareAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private WeakReference<IDynamicShareView> shareViewRef;
    public ShareAsyncTask(IDynamicShareView shareView) {
        shareViewRef = new WeakReference<>(shareView);
    }

    protected IDynamicShareView getShareView() {
        if (shareViewRef == null) {
            return null;
        }
        return shareViewRef.get();
    }
}
