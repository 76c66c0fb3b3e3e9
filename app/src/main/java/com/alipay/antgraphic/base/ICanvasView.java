package com.alipay.antgraphic.base;

// Stand-in for the payment SDK interface com.alipay.antgraphic.base.ICanvasView (not served): the members that the app calls.

import com.alipay.antgraphic.CanvasElement;
import com.alipay.antgraphic.misc.CanvasOptions;

/** A view that shows one canvas element: it makes the canvas, holds it and destroys it. */
public interface ICanvasView {
    void initCanvas(CanvasOptions options);
    void destroyCanvas();
    void setCanvas(CanvasElement canvas);
    CanvasElement getCanvas();
}
