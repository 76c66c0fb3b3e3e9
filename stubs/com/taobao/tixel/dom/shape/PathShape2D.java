// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.shape.PathShape2D: a stroked path of a drawing track (the app's
// DefaultPathShape2D implements it). The path is a Path2D (points as property 256);
// the stroke paint is a Paint2D.
package com.taobao.tixel.dom.shape;

public interface PathShape2D extends com.taobao.tixel.dom.graphics.Drawing2D {
    com.taobao.tixel.dom.v1.canvas.Path2D getPath();

    com.taobao.tixel.dom.v1.canvas.Paint2D getStrokePaint();

    float getStrokeWidth();

    boolean setObjectProperty(int key, Object value);
}
