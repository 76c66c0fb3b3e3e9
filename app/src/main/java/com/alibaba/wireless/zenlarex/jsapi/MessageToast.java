/*
 * A Runnable that shows the given message as a short toast through the upload task's context, and
 * does nothing when that context is null.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.widget.Toast;

public final class MessageToast implements Runnable {
    public final String message;
    public final PhotoUploadTask task;

    public MessageToast(PhotoUploadTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.task.context != null) {
            Toast.makeText(this.task.context, this.message, Toast.LENGTH_SHORT).show();
        }
    }
}
