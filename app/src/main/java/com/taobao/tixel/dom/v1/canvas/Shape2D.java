package com.taobao.tixel.dom.v1.canvas;

import com.taobao.tixel.dom.Node;

/**
 * A shape is a document Node with separate fill and stroke paints.
 */
public interface Shape2D extends Node {
    Paint2D getFillPaint();

    Paint2D getStrokePaint();

    void setFillPaint(Paint2D paint);

    void setStrokePaint(Paint2D paint);
}
