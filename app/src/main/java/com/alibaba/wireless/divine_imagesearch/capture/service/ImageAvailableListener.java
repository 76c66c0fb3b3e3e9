/*
 * Receives ImageReader frame notifications for a MediaProjectionScreenRecorder and schedules an
 * ImageToBitmapTask for each one. That task converts the frame and reports the result through the
 * recorder.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.media.ImageReader;

import logging.AppLog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    private static transient ISurgeon $surgeonFlag;
    public final MediaProjectionScreenRecorder screenRecorder;

    public ImageAvailableListener(MediaProjectionScreenRecorder mediaProjectionScreenRecorder) {
        this.screenRecorder = mediaProjectionScreenRecorder;
    }

    public final void onImageAvailable(ImageReader imageReader) {
        // When the $surgeonFlag hook supports key "1", the call is forwarded to it and the local
        // body is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, imageReader});
            return;
        }
        AppLog.logDebug("e", "onImageAvailable: ");
        // The task runs 200 ms later on the handler from Handler_.getHandler(false), not on the
        // ImageReader callback thread.
        Handler_.getHandler(false).postDelayed(new ImageToBitmapTask(this, imageReader), 200);
    }
}
