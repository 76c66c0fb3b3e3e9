/*
 * Takes a finished image load and sets its bitmap as the background of the given view, stretched
 * to exactly the given width and height. Aspect ratio is not kept, so a 400 × 400 image in a 300 ×
 * 200 view is distorted.
 */
package com.alibaba.wireless.melvitro.view.dxview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;

public final class ScaledBackgroundListener implements IPhenixListener<ImageEvent> {
    private static transient ISurgeon $surgeonFlag;
    public final int width; // 目标宽度
    public final int height; // 目标高度
    public final View view;

    public ScaledBackgroundListener(int targetWidth, int targetHeight, View backgroundView) {
        this.width = targetWidth;
        this.height = targetHeight;
        this.view = backgroundView;
    }

    @Override
    public final boolean onHappen(ImageEvent event) {
        // The event must be a BitmapLoadEvent; this cast runs before the dispatch check.
        BitmapLoadEvent bitmapEvent = (BitmapLoadEvent) event;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, bitmapEvent});
        }

        BitmapDrawable drawable = bitmapEvent.drawable;
        if (drawable != null) {
            // 对背景图 scale 到和目标一样大
            Bitmap originBitmap = drawable.getBitmap();
            // Both sizes must be positive because createScaledBitmap rejects zero or negative
            // dimensions; filtering is turned on for smoother scaling.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, this.width, this.height, true);

            BitmapDrawable scaledDrawable = new BitmapDrawable(scaledBitmap);
            this.view.setBackground(scaledDrawable);
        }
        // Returns false in every case, even when the drawable is null and nothing is set.
        return false;
    }
}
