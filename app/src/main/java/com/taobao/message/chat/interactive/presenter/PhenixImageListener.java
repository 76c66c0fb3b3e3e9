/*
 * Success listener for the image load that a QR scan starts. It bundles the scan's latch, URL and
 * results, so the later decoding steps can finish that scan.
 */
package com.taobao.message.chat.interactive.presenter;

import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.phenix.intf.event.IPhenixListener;

import java.util.concurrent.CountDownLatch;

import imageevent.BitmapLoadEvent;

class PhenixImageListener implements IPhenixListener<BitmapLoadEvent> {
    final CountDownLatch latch;
    final QRCodeHelper.QRScanFilter filter;
    final CharSequence constraint;
    // The filter's FilterResults, whose type only a Filter may name; QRScanFilter.setValues writes it.
    final Object filterResults;

    @Override
    public boolean onHappen(BitmapLoadEvent event) {
        // Decoding moves to a pool thread so the loader's callback returns at once; the DecodeTask
        // or its DecodeCallback counts the latch down.
        ThreadPoolManager.getInstance().doAsyncRun(new DecodeTask(this, event));
        return false;
    }

    public PhenixImageListener(QRCodeHelper.QRScanFilter filter, CountDownLatch latch, CharSequence constraint, Object filterResults) {
        this.latch = latch;
        this.filter = filter;
        this.constraint = constraint;
        this.filterResults = filterResults;
    }
}
