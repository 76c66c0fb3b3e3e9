// Stand-in for the IM SDK class TouchFeature (com.alibaba.mobileim.fundamental.widget.image.feature.extend.TouchFeature): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

public class TouchFeature {
    private Object onImageTouchListener;
    private boolean zOOMMode;

    public void setOnImageTouchListener(Object p0) {
        this.onImageTouchListener = p0;
    }

    public boolean isZOOMMode() {
        return zOOMMode;
    }

    public void ScaleImage() {
    }
}
