/*
 * A Runnable that shows a short network-error toast through the upload task's context, and does
 * nothing when that context is null.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.widget.Toast;

public final class NetworkErrorToast implements Runnable {
    public final PhotoUploadTask task;

    public NetworkErrorToast(PhotoUploadTask photoUploadTask) {
        this.task = photoUploadTask;
    }

    @Override
    public final void run() {
        if (this.task.context != null) {
            Toast.makeText(this.task.context, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }
}
