/*
 * A Runnable that shows a short toast saying the image space is full, using the upload task's
 * context, and skips it if that context is null.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.widget.Toast;

public final class ImageLimitToast implements Runnable {
    public final PhotoUploadTask task;

    public ImageLimitToast(PhotoUploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.context != null) {
            Toast.makeText(this.task.context, "您的图片空间已达到上限，请删除多余图片！", Toast.LENGTH_SHORT).show();
        }
    }
}
