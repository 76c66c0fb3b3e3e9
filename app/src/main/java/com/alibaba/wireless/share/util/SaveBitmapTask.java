/*
 * Compresses a bitmap to JPEG and saves it as DCIM/1688/Share_Bitmap_<millis>.jpg through
 * ImageStorageUtil.createOutputStream. Once the stream is closed it registers the file with
 * notifyMediaScanner and posts the absolute path to the listener through Handler_.b(). The task
 * owns the bitmap and recycles it when finished, whether or not the save worked, so the caller
 * must not draw or reuse it after queueing. Exceptions are printed and no callback is made.
 */
package com.alibaba.wireless.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class SaveBitmapTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final Bitmap bitmap;
    public final Context context;
    public final ImageStorageUtil.OnFileSavePathListener listener;

    public SaveBitmapTask(Context context2, Bitmap bitmap2, ImageStorageUtil.OnFileSavePathListener fileSaveCallback) {
        this.bitmap = bitmap2;
        this.context = context2;
        this.listener = fileSaveCallback;
    }

    public final void run() {
        Bitmap bitmap2 = this.bitmap;
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        OutputStream outputStream = null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1688");
            if (!file.exists()) {
                file.mkdirs();
            }
            final File file2 = new File(file, "Share_Bitmap_" + System.currentTimeMillis() + ".jpg");
            outputStream = ImageStorageUtil.createOutputStream(file2);
            // Quality 70 of 100 trades some detail for a smaller file; the stream is closed right
            // after, so all bytes are written before the media scan.
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            outputStream.close();
            ImageStorageUtil.notifyMediaScanner(this.context, file2);
            if (this.listener != null) {
                Handler_.b().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public final void run() {
                        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
                            iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        SaveBitmapTask.this.listener.onFileSave(file2.getAbsolutePath());
                    }
                });
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // Handles the case where compress throws before the close above; on success the stream
            // is simply closed again here.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled once it has been written, whatever the outcome
            if (bitmap2 != null) {
                // Recycling happens on the task's thread before the posted listener runs; the
                // listener receives only the path, never the bitmap.
                bitmap2.recycle();
            }
        }
    }
}
