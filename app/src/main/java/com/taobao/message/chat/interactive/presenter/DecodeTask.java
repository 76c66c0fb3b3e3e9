/*
 * Runs on a pool thread after the image loads: it takes the bitmap from the load event and hands
 * it to the configured QR decoder with a DecodeCallback. Each early exit counts the listener's
 * latch down itself, because otherwise the waiting filter thread would sit until its time limit.
 */
package com.taobao.message.chat.interactive.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.provider.QRCodeProvider;

import imageevent.BitmapLoadEvent;

class DecodeTask extends BaseRunnable {

    final BitmapLoadEvent succEvent;

    final PhenixImageListener listener;

    public DecodeTask(PhenixImageListener listener, BitmapLoadEvent event) {
        this.listener = listener;
        succEvent = event;
    }

    @Override
    public void execute() {
        BitmapDrawable drawable = succEvent.drawable;
        if (drawable == null) {
            listener.latch.countDown();
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        // A recycled bitmap can no longer be read, so it is skipped rather than passed to the
        // decoder.
        if (bitmap == null || bitmap.isRecycled()) {
            listener.latch.countDown();
            return;
        }
        QRCodeProvider decoder = ConfigManager.getInstance().getQrCodeProvider();
        // With no decoder the latch is counted down at once, so the scan does not wait out the
        // 1500 ms timeout.
        if (decoder != null) {
            decoder.decode(bitmap, new DecodeCallback(this));
        } else {
            listener.latch.countDown();
        }
    }
}
