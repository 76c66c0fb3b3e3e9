package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import androidx.annotation.NonNull;

import java.nio.Buffer;

/**
 * Static GL helpers; the native methods need their library loaded before the first call.
 */
public class OpenGL {

    /**
     * Runs glGetIntegerv(param, iscratch, 0) and returns the first value.
     * @param param gl param
     * @param iscratch int array, used as a scratch
     * @return the queried value
     */
    public static int glGet1i(int param, int[] iscratch) {
        // iscratch must hold at least as many ints as param returns, or the query overruns it.
        GLES20.glGetIntegerv(param, iscratch, 0);
        return iscratch[0];
    }

    public static native void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels, int boffset);

    public static native void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, byte[] pixels, int boffset);

    /**
     * Reads the current framebuffer into bitmap; the row stride and format must match the bitmap's
     * configuration.
     */
    public static native int glReadPixels(int stride, int format, @NonNull Bitmap bitmap);
}
