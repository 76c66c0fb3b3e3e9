package com.alipay.antgraphic.base;

// Stand-in for the payment SDK interface com.alipay.antgraphic.base.ICanvasView (not served): the members that the app calls.

public interface ICanvasView {
    default void initCanvas(Object p0) { }
    default void destroyCanvas() { }
    default void setCanvas(Object p0) { }
    default java.lang.Object getCanvas() { return null; }
}
