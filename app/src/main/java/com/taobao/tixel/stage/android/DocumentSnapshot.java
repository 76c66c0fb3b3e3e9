/*
 * Mutable holder of document state handed to a composition; setViewBox fills viewBox in the order
 * x, y, width, height, and drawing and stickerTrack are replaced only when their change bits are
 * set.
 */
package com.taobao.tixel.stage.android;

import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class DocumentSnapshot {
    public final int[] viewBox = new int[4];

    public int contentChangeMask;

    public int videoWidth;
    public int videoHeight;
    public TrackGroup drawing;
    public int sideBlurRadius;
    public boolean sideBlur;
    public int sideBlurObjectFit = 0;
    public int videoObjectFit = 0;
    public StickerTrack stickerTrack;

    public void setViewBox(int x, int y, int width, int height) {
        viewBox[0] = x;
        viewBox[1] = y;
        viewBox[2] = width;
        viewBox[3] = height;
    }
}
