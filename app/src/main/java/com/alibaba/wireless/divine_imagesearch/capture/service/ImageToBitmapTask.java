/*
 * Turns the newest ImageReader frame into an ARGB_8888 bitmap and has the owning
 * MediaProjectionScreenRecorder save it. The saved result goes to that recorder's listener through
 * onRecordFinish. The task reaches the recorder, its listener and its context through the
 * ImageAvailableListener it was built with. After every attempt, whether it succeeds, throws an
 * Exception or throws any other Throwable, the image is closed and the recorder's onStopRecord is
 * called.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import logging.AppLog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.nio.ByteBuffer;

public final class ImageToBitmapTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final ImageAvailableListener outer;
    public final ImageReader reader;

    public ImageToBitmapTask(ImageAvailableListener imageAvailableListener, ImageReader imageReader) {
        this.outer = imageAvailableListener;
        this.reader = imageReader;
    }

    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        Image image = null;
        try {
            // acquireLatestImage can return null when no new frame is ready; in that case nothing
            // is saved, but onStopRecord still runs.
            image = this.reader.acquireLatestImage();
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                // Rows may be padded beyond the image width, so the bitmap is widened to the full row stride
                Bitmap createBitmap = Bitmap.createBitmap((((planes[0].getRowStride() - (pixelStride * width)) / pixelStride) + width) - 0, height, Bitmap.Config.ARGB_8888);
                // The bitmap must hold every byte of the buffer, padding included. Example: with
                // width 1080, pixelStride 4 and rowStride 4352, the padding is (4352 - 4320) / 4 =
                // 8 pixels, so the bitmap is 1088 pixels wide.
                createBitmap.copyPixelsFromBuffer(buffer);
                MediaProjectionScreenRecorder mediaProjectionScreenRecorder = this.outer.screenRecorder;
                // With no listener, the bitmap is built but never saved or reported.
                if (mediaProjectionScreenRecorder.listener != null) {
                    this.outer.screenRecorder.listener.onRecordFinish(mediaProjectionScreenRecorder.saveBitmap(mediaProjectionScreenRecorder.context, createBitmap));
                }
            }
            if (image != null) {
                image.close();
            }
        } catch (Exception e) {
            AppLog.errorThrowable("e", "onImageAvailable: ", e);
            if (image != null) {
                image.close();
            }
        } catch (Throwable th) {
            if (image != null) {
                image.close();
            }
            this.outer.screenRecorder.onStopRecord();
            throw th;
        }
        // This line is reached after success or after a caught Exception; the Throwable path stops
        // the recorder itself before rethrowing.
        this.outer.screenRecorder.onStopRecord();
    }
}
