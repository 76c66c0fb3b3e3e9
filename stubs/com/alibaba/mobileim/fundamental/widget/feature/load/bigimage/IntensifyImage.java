// Stand-in for the IM SDK interface IntensifyImage (com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.IntensifyImage): what a zoomable big-image view offers (source, scale, scroll, fling, taps), its scale types and its listeners; TapAndLondPressListener hands the taps on to an image touch listener (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import com.alibaba.mobileim.fundamental.widget.TouchImageView;

import java.io.File;
import java.io.InputStream;

public interface IntensifyImage {

    /** How the image is fitted into the view at its base scale. */
    enum ScaleType {
        /** Image pixels at scale 1. */
        NONE,
        /** Whole image shown, scaled up or down to touch the view's edges. */
        FIT_CENTER,
        /** View covered, the image cut on one axis. */
        CENTER_CROP,
        /** Whole image shown, never scaled up. */
        CENTER_INSIDE,
        /** Fitted to the view's width. */
        FIT_AUTO
    }

    void setImage(String path);

    void setImage(File file);

    void setImage(InputStream inputStream);

    int getImageWidth();

    int getImageHeight();

    float getScale();

    void setScaleType(ScaleType scaleType);

    ScaleType getScaleType();

    void setScale(float scale);

    void addScale(float scaleFactor, float focusX, float focusY);

    void scroll(float distanceX, float distanceY);

    void fling(float velocityX, float velocityY);

    void nextScale(float focusX, float focusY);

    void onTouch(float x, float y);

    void home();

    void singleTap(float x, float y);

    void doubleTap(float x, float y);

    void longPress(float x, float y);

    interface OnSingleTapListener {
        void onSingleTap(boolean inside);
    }

    interface OnDoubleTapListener {
        /** True when the tap is consumed, so no step zoom follows. */
        boolean onDoubleTap(boolean inside);
    }

    interface OnLongPressListener {
        void onLongPress(boolean inside);
    }

    interface OnScaleChangeListener {
        void onScaleChange(float scale);
    }

    /** Hands single taps and long presses on to an image touch listener. */
    class TapAndLondPressListener implements OnSingleTapListener, OnLongPressListener {
        private final TouchImageView.OnImageTouchListener listener;

        public TapAndLondPressListener(TouchImageView.OnImageTouchListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSingleTap(boolean inside) {
            if (listener != null) {
                listener.onSingleTouch();
            }
        }

        @Override
        public void onLongPress(boolean inside) {
            if (listener != null) {
                listener.onLongTouch();
            }
        }
    }
}
