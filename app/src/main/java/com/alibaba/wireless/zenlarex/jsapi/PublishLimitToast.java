/*
 * A Runnable that shows a short toast saying the quick-publish album space is full, using the
 * upload task's context, and skips it if that context is null.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.widget.Toast;

public final class PublishLimitToast implements Runnable {
    public final PhotoUploadTask task;

    public PublishLimitToast(PhotoUploadTask photoUploadTask) {
        this.task = photoUploadTask;
    }

    @Override
    public final void run() {
        if (this.task.context != null) {
            Toast.makeText(this.task.context, "您的快速发布相册空间已达到上限，请删除多余图片！", Toast.LENGTH_SHORT).show();
        }
    }
}
