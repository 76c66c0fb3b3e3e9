/*
 * Java side of a native texture element: each setter forwards to a native call keyed by nPtr,
 * which doInitialize gets from nInitialize. The element can take a GL texture with its matrix, a
 * Bitmap, an image path or an alpha. As a Handler.Callback, it turns time, attach and detach
 * messages into hooks that do nothing unless a subclass overrides them.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.taobao.tixel.logging.Log;

import java.io.File;

public class TextureElement extends Element implements Handler.Callback {
    private static final String TAG = "TextureElement";
    /**
     * NaN marks no alpha; since NaN never equals itself, comparisons with it need Float.isNaN.
     */
    public static final float ALPHA_NONE = Float.NaN;

    private static final int WHAT_TIME_CHANGED = 0;
    private static final int WHAT_ATTACH_STAGE = 1;
    private static final int WHAT_DETACH_STAGE = 2;

    @Override
    long doInitialize() {
        return nInitialize(this);
    }

    public void setTexture(int textureTarget, int textureID, float[] texMatrix) {
        // The short form passes prepared as false.
        setTexture(textureTarget, textureID, texMatrix, false);
    }

    public void setTexture(int textureTarget, int textureID, float[] texMatrix, boolean prepared) {
        nSetTexture(nPtr, textureTarget, textureID, texMatrix, prepared);
    }

    public void resetTexture() {
        // Clearing is done by handing a null bitmap to the native side.
        setBitmap(null);
    }

    public void setBitmap(Bitmap bitmap) {
        nSetBitmap(nPtr, bitmap);
    }

    public void setBitmapPath(File file) {
        // A null File becomes a null path instead of throwing.
        setBitmapPath(file != null ? file.getAbsolutePath() : null);
    }

    public void setBitmapPath(String imagePath) {
        nSetBitmapPath(nPtr, imagePath);
    }

    public void setAlpha(float alpha) {
        nSetAlpha(nPtr, alpha);
    }

    protected void setReadyState(boolean ready) {
        mutationGuard();

        nSetReadyState(nPtr, ready);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case WHAT_TIME_CHANGED:
                    // arg1 carries a float's raw bits, so a time such as 1.5 arrives exactly
                    // rather than truncated to 1.
                    onTimeChanged(Float.intBitsToFloat(msg.arg1));
                    break;

                case WHAT_ATTACH_STAGE:
                    onAttachStage();
                    break;

                case WHAT_DETACH_STAGE:
                    onDetachStage();
                    break;
            }
        } catch (Throwable thr) {
            // Exceptions from hooks are logged and not rethrown, and true is returned for every
            // message, including unknown what values.
            Log.e(TAG, "uncaught exception", thr);
        }

        return true;
    }

    protected void onAttachStage() {
    }

    protected void onTimeChanged(float time) {
    }

    protected void onDetachStage() {
    }

    private static native long nInitialize(TextureElement element);

    private static native void nSetTexture(long ptr, int textureTarget, int textureID, float[] texMatrix, boolean prepared);

    private static native void nSetBitmap(long ptr, Bitmap bitmap);

    private static native void nSetBitmapPath(long ptr, String imagePath);

    private static native void nSetAlpha(long ptr, float alpha);

    private static native void nSetReadyState(long ptr, boolean ready);
}
