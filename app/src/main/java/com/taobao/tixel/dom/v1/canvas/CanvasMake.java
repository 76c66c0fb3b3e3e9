package com.taobao.tixel.dom.v1.canvas;

import java.io.Serializable;

public interface CanvasMake extends Serializable {

    /**
     * A path through timed points: the array holds x, y and time for each point in turn.
     */
    Path2D fromTimedPointArrayToPath2D(float[] timedPointArray);

    /**
     * A paint of one solid colour (ARGB).
     */
    Paint2D createSolidColor(int color);

    /**
     * A paint that pixelates what lies under the shape.
     */
    Paint2D createBackdropMosaic();

    static final String PATH_SHAPE = "path_shape";
    static final String MOSAIC = "mosic";
    static final String SOILDCOLOR = "soild_color";
    static final String TIMED_PATH = "timed_path";
}
