package com.taobao.tixel.dom.v1.canvas;

import com.taobao.tixel.dom.graphics.Drawing2D;

/**
 * A shape is a 2D drawing (position and size) with separate fill and stroke paints.
 */
public interface Shape2D extends Drawing2D {
    Paint2D getFillPaint();

    Paint2D getStrokePaint();

    void setFillPaint(Paint2D paint);

    void setStrokePaint(Paint2D paint);
}
