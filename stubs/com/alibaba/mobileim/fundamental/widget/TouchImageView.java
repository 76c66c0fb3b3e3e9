// Stand-in for the IM SDK interface TouchImageView (com.alibaba.mobileim.fundamental.widget.TouchImageView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public interface TouchImageView {
    public interface OnImageTouchListener {
        void onSingleTouch();

        void onDoubleTap();

        void onScaleBegin();

        void onLongTouch();
    }

    default void setOnImageTouchListener(Object p0) {
    }

    default void setVisibility(int p0) {
    }

    default void setImageBitmap(android.graphics.Bitmap p0) {
    }

    default void invalidate() {
    }
}
