// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.shape.PathShape2D: a stroked path of a drawing track (the app's
// DefaultPathShape2D implements it). The path is the app's own type: its getter answers the type the caller asks
// for; the stroke paint is a Paint2D.
package com.taobao.tixel.dom.shape;

public interface PathShape2D extends com.taobao.tixel.dom.graphics.Drawing2D {
    <P> P getPath();

    com.taobao.tixel.dom.v1.canvas.Paint2D getStrokePaint();

    float getStrokeWidth();

    boolean setObjectProperty(int key, Object value);
}
