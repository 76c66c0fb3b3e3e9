package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.edge.Edge;

/**
 * What a touch on the crop window holds: a corner (two sides move), a side (one side moves) or
 * the inside of the window (the whole window moves).
 */
public enum Handle {
    TOP_LEFT(Edge.LEFT, Edge.TOP),
    TOP_RIGHT(Edge.RIGHT, Edge.TOP),
    BOTTOM_LEFT(Edge.LEFT, Edge.BOTTOM),
    BOTTOM_RIGHT(Edge.RIGHT, Edge.BOTTOM),
    LEFT(Edge.LEFT, null),
    TOP(Edge.TOP, null),
    RIGHT(Edge.RIGHT, null),
    BOTTOM(Edge.BOTTOM, null),
    CENTER(null, null);

    private final Edge mFirstEdge;
    private final Edge mSecondEdge;

    Handle(Edge firstEdge, Edge secondEdge) {
        mFirstEdge = firstEdge;
        mSecondEdge = secondEdge;
    }

    /**
     * Moves the held sides to (x, y) inside imageRect; CENTER moves the window so that its centre
     * follows (x, y), pushed back inside imageRect where it would leave it.
     */
    public void updateCropWindow(float x, float y, Rect imageRect, float snapRadius) {
        if (this == CENTER) {
            float dx = x - (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2f;
            float dy = y - (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2f;
            Edge.LEFT.offset(dx);
            Edge.RIGHT.offset(dx);
            Edge.TOP.offset(dy);
            Edge.BOTTOM.offset(dy);
            float shiftX = Edge.LEFT.outsideBy(imageRect) - Edge.RIGHT.outsideBy(imageRect);
            float shiftY = Edge.TOP.outsideBy(imageRect) - Edge.BOTTOM.outsideBy(imageRect);
            Edge.LEFT.offset(shiftX);
            Edge.RIGHT.offset(shiftX);
            Edge.TOP.offset(shiftY);
            Edge.BOTTOM.offset(shiftY);
            return;
        }
        if (mFirstEdge != null) {
            mFirstEdge.adjustCoordinate(x, y, imageRect, snapRadius);
        }
        if (mSecondEdge != null) {
            mSecondEdge.adjustCoordinate(x, y, imageRect, snapRadius);
        }
    }
}
