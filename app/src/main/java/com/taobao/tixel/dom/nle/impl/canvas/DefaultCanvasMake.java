/*
 * Serves as the canvas factory that DefaultTixelDocument.getFactory returns. Each call builds a
 * new timed-point path, solid-color paint or backdrop-mosaic paint. The point array is handed to
 * TimedPointPath2D as is.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

public class DefaultCanvasMake implements CanvasMake {

    @Override
    public Path2D fromTimedPointArrayToPath2D(float[] timedPointArray) {
        return new TimedPointPath2D(timedPointArray);
    }

    @Override
    public DefaultSolidColor createSolidColor(int color) {
        return new DefaultSolidColor(color);
    }

    @Override
    public Paint2D createBackdropMosaic() {
        return new BackdropMosaic();
    }
}
