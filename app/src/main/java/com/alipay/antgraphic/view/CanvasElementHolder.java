/*
 * Gives native code a weakly held route into a CanvasElement, so the holder does not keep the
 * element alive. Each call is passed on only while the element still exists and otherwise does
 * nothing.
 */
package com.alipay.antgraphic.view;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.CanvasElement;
import com.alipay.antgraphic.thread.NativeCanvasThreadWrap;

import java.lang.ref.WeakReference;

public class CanvasElementHolder {

    private WeakReference<CanvasElement> ref;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public CanvasElementHolder(CanvasElement canvasElement) {
        if (canvasElement != null) {
            ref = new WeakReference<CanvasElement>(canvasElement);
        }
    }

    public void setCanvasBufferDimension(int width, int height) {
        if (ref != null && ref.get() != null) {
            ref.get().setCanvasBufferDimensionFromNative(width, height);
        }
    }

    public int requestAnimationFrame(long callbackHandle) {
        if (ref != null && ref.get() != null) {
            return ref.get().requestAnimationFrame(callbackHandle);
        }
        // -1 tells the caller that no frame was requested, because the element is gone or was
        // never given.
        return -1;
    }

    public void cancelAnimationFrame(int rafId) {
        if (ref != null && ref.get() != null) {
            ref.get().cancelAnimationFrame(rafId);
        }
    }

    public void setNativeCanvasThreadWrapToJavaClient(long nativeCanvasThreadWrap) {
        if (ref != null && ref.get() != null) {
            // Wraps the native thread handle in a NativeCanvasThreadWrap so the element can post
            // to that thread through the common base type.
            ref.get().setThreadWrap(new NativeCanvasThreadWrap(nativeCanvasThreadWrap));
        }
    }

}
