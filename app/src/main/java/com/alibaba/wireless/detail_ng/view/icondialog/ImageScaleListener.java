/*
 * A Phenix image listener that resizes a loaded bitmap to the width and height fixed at
 * construction and sets it as the target view's background. The price frame layout widget node
 * creates one per load, with its measured size.
 */
package com.alibaba.wireless.detail_ng.view.icondialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;

public final class ImageScaleListener implements IPhenixListener<ImageEvent> {

    public final int width;
    public final int height;
    public final View targetView;

    public ImageScaleListener(int width, int height, View targetView) {
        this.width = width;
        this.height = height;
        this.targetView = targetView;
    }

    @Override
    public final boolean onHappen(ImageEvent event) {
        // Assumes each event delivered here is a BitmapLoadEvent; any other type would throw
        // ClassCastException.
        BitmapLoadEvent bmpEvent = (BitmapLoadEvent) event;
        if (bmpEvent.drawable != null) {
            BitmapDrawable oldDrawable = bmpEvent.drawable;
            // Scales with filtering to exactly width by height, ignoring aspect ratio; a 300x200
            // bitmap with 150x100 gives half size. Both sizes must be positive for
            // createScaledBitmap.
            BitmapDrawable newDrawable = new BitmapDrawable(Bitmap.createScaledBitmap(oldDrawable.getBitmap(), width, height, true));
            targetView.setBackground(newDrawable);
        }
        return false;
    }

}
