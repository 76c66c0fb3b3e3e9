/*
 * Captures a view as a bitmap, together with its screen position and size, in static fields that
 * other code can read later. setSourceView fills every field, getSourceBitmap reads the bitmap
 * back, and clear drops only the bitmap reference. Each method first checks the surgeon hook.
 */
package com.alibaba.wireless.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

public class ViewDeliverUtil {
    private transient static ISurgeon $surgeonFlag;
    /**
     * Held weakly, so the bitmap can be reclaimed once nothing else references it, and
     * getSourceBitmap may then return null.
     */
    private static WeakReference<Bitmap> sourceBitmap;
    /**
     * Stays -1 until setSourceView runs; clear does not reset these fields.
     */
    public static int viewHeight = -1;
    public static int viewStartX = -1;
    public static int viewStartY = -1;
    public static int viewWidth = -1;

    public static void setSourceView(View sourceView) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{sourceView});
            return;
        }
        Bitmap bitmap = screenshotOnView(sourceView);
        int[] point = new int[2];
        sourceView.getLocationOnScreen(point);
        viewStartX = point[0];
        viewStartY = point[1];
        viewWidth = sourceView.getWidth();
        viewHeight = sourceView.getHeight();
        sourceBitmap = new WeakReference(bitmap);
    }

    public static Bitmap getSourceBitmap() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Bitmap) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        if (sourceBitmap != null) {
            return sourceBitmap.get();
        }
        return null;
    }

    public static void clear() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        } else if (sourceBitmap != null) {
            sourceBitmap.clear();
        }
    }

    public static Bitmap screenshotOnView(View sView) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Bitmap) $surgeonFlag.surgeon$dispatch("4", new Object[]{sView});
        }
        if (sView == null) {
            return null;
        }
        Bitmap bm = null;
        int width = sView.getWidth();
        int height = sView.getHeight();
        // A view with zero width or height gives null instead of a bitmap. A 100 by 50 view gives
        // a 20,000-byte ARGB_8888 bitmap, at four bytes per pixel.
        if (width > 0 && height > 0) {
            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            sView.draw(new Canvas(bm));
        }
        return bm;
    }
}
