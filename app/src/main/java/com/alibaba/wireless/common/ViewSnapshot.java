/*
 * Renders a DXRootView into a fresh ARGB_8888 bitmap on demand and keeps it only through a static
 * weak reference. The image lives until the garbage collector reclaims it or clear() drops it, and
 * each captureView call replaces the previous reference.
 */
package com.alibaba.wireless.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.taobao.android.pelrito.DXRootView;

import java.lang.ref.WeakReference;

/**
 * 需要时调用一次抓一次当前屏幕.
 */
public final class ViewSnapshot {
    /**
     * bitmapRef itself is null before the first capture. Afterwards, get() returns null after
     * clear(), after collection, or when the last capture had a null or zero-sized view.
     */
    public static WeakReference<Bitmap> bitmapRef;

    public static void captureView(final DXRootView view) {
        // 先得到bitmap
        final Bitmap bitmap = createViewBitmap(view);
        // 设置cache界面快照
        bitmapRef = new WeakReference<Bitmap>(bitmap);
    }

    public static void clear() {
        if (bitmapRef != null) {
            // Only the reference is cleared; the bitmap is not recycled here and stays in memory
            // until nothing else holds it.
            bitmapRef.clear();
        }

    }

    /*********************
     * 组件在当前显示屏幕中的截图.
     */
    private static Bitmap createViewBitmap(DXRootView view) {
        Bitmap bitmap = null;
        if (view != null) {
            final int width = view.getWidth();
            final int height = view.getHeight();
            // create bitmap screen capture
            if (width > 0 && height > 0) {
                // This is reached only when both sizes are positive, since createBitmap rejects
                // zero, and a view that has not been laid out yet has size 0 and yields a null
                // bitmap. Memory is 4 bytes per pixel, so 1080x1920 takes about 8.3 MB.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
        }

        if (view != null) {
            int[] viewLoc = new int[2];
            view.getLocationOnScreen(viewLoc);
            int leftS = viewLoc[0];
            int topS = viewLoc[1];
            int width = view.getWidth();
            int height = view.getHeight();
        }
        return bitmap;
    }
}
