package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.edge;

import android.graphics.Rect;

/**
 * The four sides of the crop window. Each side keeps its own coordinate (x for LEFT and RIGHT, y
 * for TOP and BOTTOM), shared by the overlay that draws the window and the image view that crops
 * with it.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /** The window is never dragged smaller than this many pixels on either side. */
    public static final int MIN_CROP_LENGTH_PX = 40;

    private float mCoordinate;

    public void setCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    public float getCoordinate() {
        return mCoordinate;
    }

    /** Moves this side by the given distance. */
    public void offset(float distance) {
        mCoordinate += distance;
    }

    /**
     * Moves this side to the dragged position, kept inside the image bounds and at least
     * MIN_CROP_LENGTH_PX from the opposite side; within snapRadius of a bound it snaps onto it.
     */
    public void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius) {
        switch (this) {
            case LEFT:
                mCoordinate = Math.min(snap(x, imageRect.left, snapRadius), RIGHT.mCoordinate - MIN_CROP_LENGTH_PX);
                mCoordinate = Math.max(mCoordinate, imageRect.left);
                break;
            case TOP:
                mCoordinate = Math.min(snap(y, imageRect.top, snapRadius), BOTTOM.mCoordinate - MIN_CROP_LENGTH_PX);
                mCoordinate = Math.max(mCoordinate, imageRect.top);
                break;
            case RIGHT:
                mCoordinate = Math.max(snap(x, imageRect.right, snapRadius), LEFT.mCoordinate + MIN_CROP_LENGTH_PX);
                mCoordinate = Math.min(mCoordinate, imageRect.right);
                break;
            case BOTTOM:
                mCoordinate = Math.max(snap(y, imageRect.bottom, snapRadius), TOP.mCoordinate + MIN_CROP_LENGTH_PX);
                mCoordinate = Math.min(mCoordinate, imageRect.bottom);
                break;
            default:
                break;
        }
    }

    /** How far this side lies outside the image bounds (0 when inside); positive means it must move inward. */
    public float outsideBy(Rect imageRect) {
        switch (this) {
            case LEFT:
                return Math.max(0f, imageRect.left - mCoordinate);
            case TOP:
                return Math.max(0f, imageRect.top - mCoordinate);
            case RIGHT:
                return Math.max(0f, mCoordinate - imageRect.right);
            case BOTTOM:
                return Math.max(0f, mCoordinate - imageRect.bottom);
            default:
                return 0f;
        }
    }

    private static float snap(float value, float bound, float snapRadius) {
        return Math.abs(value - bound) <= snapRadius ? bound : value;
    }

    public static float getWidth() {
        return RIGHT.getCoordinate() - LEFT.getCoordinate();
    }

    public static float getHeight() {
        return BOTTOM.getCoordinate() - TOP.getCoordinate();
    }
}
