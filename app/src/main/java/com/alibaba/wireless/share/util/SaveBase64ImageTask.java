/*
 * Decodes base64 image data and writes it to DCIM/1688/Share_Screenshot_<millis>.jpg through
 * ImageStorageUtil.createOutputStream. On success it stores the save time with
 * TokenPrefs.putPicSaveTime, registers the file with notifyMediaScanner and posts the absolute
 * path to the listener through Handler_.b(). An exception is printed and ends the run with no
 * callback, and the stream is closed in every case.
 */
package com.alibaba.wireless.share.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import app.share.token.TokenPrefs;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class SaveBase64ImageTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds only the payload after the comma, as split off by ImageStorageUtil.saveBase64Image.
     */
    public final String base64Data;
    public final Context context;
    public final ImageStorageUtil.OnFileSavePathListener listener;

    public SaveBase64ImageTask(Context context2, ImageStorageUtil.OnFileSavePathListener onFileSavePathListener, String str) {
        this.base64Data = str;
        this.context = context2;
        this.listener = onFileSavePathListener;
    }

    public final void run() {
        OutputStream outputStream = null;
        Context context2 = this.context;
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1688");
            if (!file.exists()) {
                file.mkdirs();
            }
            // One timestamp serves both the file name and the stored save time, so the two always
            // match.
            long currentTimeMillis = System.currentTimeMillis();
            final File file2 = new File(file, "Share_Screenshot_" + currentTimeMillis + ".jpg");
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException here,
            // before createOutputStream, so no file or MediaStore entry is made.
            byte[] decode = Base64.decode(this.base64Data, 0);
            outputStream = ImageStorageUtil.createOutputStream(file2);
            outputStream.write(decode);
            outputStream.flush();
            // Reached only after the write and flush succeed, so a failed save leaves the stored
            // time unchanged.
            TokenPrefs.putPicSaveTime(context2, currentTimeMillis);
            ImageStorageUtil.notifyMediaScanner(context2, file2);
            if (this.listener != null) {
                Handler_.b().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public final void run() {
                        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
                            iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        SaveBase64ImageTask.this.listener.onFileSave(file2.getAbsolutePath());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close errors are ignored; the listener may already be posted by then, since posting
            // does not wait for the close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }
}
