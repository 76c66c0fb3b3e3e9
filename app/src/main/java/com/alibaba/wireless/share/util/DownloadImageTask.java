/*
 * Downloads the image at imageUrl and stores it as DCIM/1688/Share_Image_<millis>.jpg through
 * ImageStorageUtil.createOutputStream, which writes a plain file below API 30 and a MediaStore
 * entry from API 30 on. After the copy it calls ImageStorageUtil.notifyMediaScanner and posts the
 * absolute path to the listener through Handler_.b(). Any Exception, from a bad URL to a failed
 * write, is swallowed: the listener is not called and nothing is logged.
 */
package com.alibaba.wireless.share.util;

import android.content.Context;
import android.os.Environment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class DownloadImageTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    public final String imageUrl;
    public final ImageStorageUtil.OnFileSavePathListener listener;

    public DownloadImageTask(Context context2, ImageStorageUtil.OnFileSavePathListener onFileSavePathListener, String str) {
        this.imageUrl = str;
        this.context = context2;
        this.listener = onFileSavePathListener;
    }

    public final void run() {
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            // The connection's stream is read directly, so a failed connection throws here before
            // any directory, file or MediaStore entry is made.
            InputStream inputStream = new URL(this.imageUrl).openConnection().getInputStream();
            final File file2;
            try {
                // The directory is created on every API level, although from API 30
                // createOutputStream uses only the file's name.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1688");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name comes from System.currentTimeMillis, so two saves started in the same
                // millisecond get the same name.
                file2 = new File(file, "Share_Image_" + System.currentTimeMillis() + ".jpg");
                // Copies in 1 KB chunks and writes only the count that read returned; read returns
                // -1 at the end of the stream.
                byte[] bArr = new byte[1024];
                OutputStream createOutputStream = ImageStorageUtil.createOutputStream(file2);
                try {
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        createOutputStream.write(bArr, 0, read);
                    }
                } finally {
                    // Streams are closed whether the copy succeeds or not.
                    createOutputStream.close();
                }
            } finally {
                inputStream.close();
            }
            ImageStorageUtil.notifyMediaScanner(this.context, file2);
            if (this.listener != null) {
                // The path reported is that of file2 even from API 30, where the bytes went to the
                // MediaStore entry made under the same name.
                Handler_.b().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public final void run() {
                        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
                            iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        DownloadImageTask.this.listener.onFileSave(file2.getAbsolutePath());
                    }
                });
            }
        } catch (Exception unused) {
        }
    }
}
