// Stand-in for the IM SDK class TouchFeature (com.alibaba.mobileim.fundamental.widget.image.feature.extend.TouchFeature): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

@SuppressWarnings("unchecked")
public class TouchFeature {
    private Object onImageTouchListener;
    private Object zOOMMode;

    public void setOnImageTouchListener(Object p0) {
        this.onImageTouchListener = p0;
    }

    public <T> T isZOOMMode() {
        return (T) zOOMMode;
    }

    public void ScaleImage() {
    }
}
