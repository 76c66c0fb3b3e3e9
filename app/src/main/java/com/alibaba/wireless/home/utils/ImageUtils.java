/*
 * Builds an image-loader listener that, on a final bitmap load, scales the bitmap to a fixed
 * target size and sets it as a view's background. The view and target size are captured when the
 * listener is created, and every event, including intermediate ones, returns true from onHappen.
 */
package com.alibaba.wireless.home.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;

import logging.AppLog;

import imageevent.BitmapLoadEvent;

public class ImageUtils {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "ImageUtils";
    /**
     * targetWidth and targetHeight are pixel sizes for the result bitmap; the view captured here
     * is the one whose background is replaced on every final load this listener receives.
     */
    public static IPhenixListener getIPhenixListener(final View view, final int targetWidth, final int targetHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IPhenixListener) surgeon.surgeon$dispatch("1", new Object[]{view, targetWidth, targetHeight});
        }
        return new IPhenixListener<BitmapLoadEvent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onHappen(BitmapLoadEvent bitmapLoadEvent) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, bitmapLoadEvent});
                }
                try {
                    f drawable = (f) bitmapLoadEvent.drawable;
                    // Intermediate loads are skipped, so only the final bitmap replaces the
                    // background.
                    if (drawable != null && !bitmapLoadEvent.intermediate && (view != null || drawable != null)) {
                        // scale the loaded bitmap to the target size and use it as the view background
                        Bitmap bitmap = drawable.getBitmap();
                        Matrix matrix = new Matrix();
                        // The float casts keep the ratios fractional: for a 200x100 bitmap and a
                        // 400x300 target the scales are 2.0 and 3.0, giving a 400x300 result,
                        // whereas integer division would give 0 for any target smaller than the
                        // source.
                        matrix.postScale(((float) targetWidth) / bitmap.getWidth(), ((float) targetHeight) / bitmap.getHeight());
                        Bitmap createScaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        Resources resources = view.getResources();
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, createScaledBitmap);
                        bitmapDrawable.setGravity(51);
                        view.setBackgroundColor(0);
                        view.setBackground(bitmapDrawable);
                        drawable.c();
                    }
                } catch (Exception e) {
                    AppLog.errorText(TAG, e.toString());
                }
                // Returns true on every path, including skipped intermediate events and caught
                // exceptions.
                return true;
            }
        };
    }
}
