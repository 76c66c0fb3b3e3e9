/*
 * Receives the QR decoder's outcome for one scan: a non-empty decoded string is cached under the
 * image URL and written into the filter results, and every outcome releases the scan's latch.
 */
package com.taobao.message.chat.interactive.presenter;

import android.text.TextUtils;

import com.taobao.message.uikit.provider.QRCodeProvider;

class DecodeCallback implements QRCodeProvider.DCallback {

    final DecodeTask task;

    public DecodeCallback(DecodeTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String decodeStr) {
        // An empty result is not cached, so the same image is decoded again on the next scan.
        if (TextUtils.isEmpty(decodeStr)) {
            task.listener.latch.countDown();
            return;
        }
        QRCodeHelper.qrCodeUrlCache.put(task.listener.constraint, decodeStr);
        QRCodeHelper.QRScanFilter.setValues(task.listener.filterResults, decodeStr);
        task.listener.latch.countDown();
    }

    @Override
    public void onError(String errorCode, String errorMessage, Object params) {
        task.listener.latch.countDown();
    }

}
