package com.taobao.tixel.dom.v1.canvas;

import java.io.Serializable;

public interface CanvasMake extends Serializable {

    <T extends Factor> T ceateFactor(String name);

    <T extends Shape2D> T ceateShape(String name, Path2D path2D);

    <T extends Paint2D> T ceatePaint();

    <T extends Path2D> T createPath(String svgPath, float[] scales);

    /**
     * Converts a shape to a flat float array; the layout of the values is up to the
     * implementation.
     */
    float[] Shape2Array(Shape2D shape2D);

    static final String PATH_SHAPE = "path_shape";
    static final String MOSAIC = "mosic";
    static final String SOILDCOLOR = "soild_color";
    static final String TIMED_PATH = "timed_path";
}
