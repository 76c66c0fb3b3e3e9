// Stand-in for the short-video SDK class com.alibaba.shortvideo.video.frame.ApngFrameLoader: takes a still frame out of an animated PNG and saves it as an image file.
package com.alibaba.shortvideo.video.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApngFrameLoader {
    public ApngFrameLoader() {
    }

    /**
     * Writes the frame of the APNG at path to out (PNG) and returns out. This stand-in has no APNG
     * frame decoder: it takes the image that plain PNG decoding gives (the APNG's default image),
     * whatever timeMs is. Throws IOException when the file can't be decoded or written.
     */
    public static File getFrameByTime(String path, File out, int timeMs) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
