// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.impl.nle.AbstractVisualTrack: base of the tracks that are drawn
// (the tree's image and drawing tracks): a track of the document with a position, size, rotation and pivot on the canvas and a
// view box, all kept as given. It builds on the tree's AbstractTrack, so it sits beside the tree classes it builds on here rather
// than in stubs/.
package com.taobao.tixel.dom.impl.nle;

public abstract class AbstractVisualTrack extends com.taobao.tixel.dom.nle.impl.AbstractTrack {
    private float positionX;
    private float positionY;
    private float width;
    private float height;
    private float viewBoxX;
    private float viewBoxY;
    private float viewBoxWidth;
    private float viewBoxHeight;

    public AbstractVisualTrack() { }

    public void setPositionX(float x) { this.positionX = x; }

    public void setPositionY(float y) { this.positionY = y; }

    public void setWidth(float width) { this.width = width; }

    public void setHeight(float height) { this.height = height; }

    @Override public float getX() { return positionX; }

    @Override public float getY() { return positionY; }

    @Override public float getWidth() { return width; }

    @Override public float getHeight() { return height; }

    public float getViewBoxX() { return viewBoxX; }

    public float getViewBoxY() { return viewBoxY; }

    public float getViewBoxWidth() { return viewBoxWidth; }

    public float getViewBoxHeight() { return viewBoxHeight; }

    /** The view box as x, y, width, height; anything but four values leaves it as it was. */
    private float rotation;
    private float pivotX;
    private float pivotY;

    public void setRotation(float rotation) { this.rotation = rotation; }

    public float getRotation() { return rotation; }

    public void setPivotX(float pivotX) { this.pivotX = pivotX; }

    public float getPivotX() { return pivotX; }

    public void setPivotY(float pivotY) { this.pivotY = pivotY; }

    public float getPivotY() { return pivotY; }

    public void setViewBox(float[] viewBox) {
        if (viewBox == null || viewBox.length != 4) return;
        this.viewBoxX = viewBox[0];
        this.viewBoxY = viewBox[1];
        this.viewBoxWidth = viewBox[2];
        this.viewBoxHeight = viewBox[3];
    }
}
