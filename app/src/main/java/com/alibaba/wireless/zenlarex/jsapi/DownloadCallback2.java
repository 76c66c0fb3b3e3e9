/*
 * Receives the HTTP result for one DownloadTask and records the outcome in the shared flag that
 * DownloadTask.call returns. On success it writes the body to the task's target, asks the media
 * scanner to index it, sets the flag and fires the 100-progress save event through the owning
 * handler. An error response or any throwable leaves the flag false.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;

import app.misc2.LogUtil2;
import app.misc2.MediaStreamUtil;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.net.https.HttpsNetResult;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadCallback2 implements HttpsNetResult {
    public final DownloadTask task;
    public final AtomicBoolean success;

    public DownloadCallback2(DownloadTask task, AtomicBoolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        LogUtil2.debug("AlbumHandler.savePhotos", "onError:" + errorMsg);
        success.set(false);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public final void onSuccess(byte[] body, String str) {
        AtomicBoolean ok = success;
        DownloadTask task = this.task;
        try {
            // try-with-resources closes the stream even when writing or broadcasting throws.
            try (OutputStream fos = MediaStreamUtil.createImageOutputStream(task.target)) {
                fos.write(body);
                fos.flush();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(task.target));
                IntentPackageAdapter.sendBroadcast(task.owner.getContext(), intent);
                // Set before the event fires; if fireSavePhotos throws, the catch resets it to
                // false and saveUrlImage reports the URL as failed.
                ok.set(true);
                task.owner.fireSavePhotos(task.id, task.context, task.url, 0, 100, task.photos);
            }
        } catch (Throwable e) {
            LogUtil2.error("AlbumHandler.savePhotos", "IO Error:", e);
            ok.set(false);
        }
    }
}
