// Stand-in for the IM SDK class TouchFeature (com.alibaba.mobileim.fundamental.widget.image.feature.extend.TouchFeature): the pinch-zoom feature of the kit's image view, an AbsFeature on an ImageView. It keeps the touch listener the app sets and whether the picture is zoomed; ScaleImage brings it back to its fitted size (the picture is not zoomed by gestures here).
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;

public class TouchFeature extends AbsFeature<ImageView> {
    private Object onImageTouchListener;
    private boolean zoomMode;

    public TouchFeature(ImageView host) {
        setHost(host);
    }

    public void setOnImageTouchListener(Object listener) {
        this.onImageTouchListener = listener;
    }

    public boolean isZOOMMode() {
        return zoomMode;
    }

    /** Back to the fitted size: no zoom. */
    public void ScaleImage() {
        zoomMode = false;
        ImageView host = getHost();
        if (host != null) {
            host.setImageMatrix(new android.graphics.Matrix());
            host.invalidate();
        }
    }
}
