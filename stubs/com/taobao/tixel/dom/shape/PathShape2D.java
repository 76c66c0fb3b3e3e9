// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.shape.PathShape2D: a stroked path of a drawing track (the app's
// DefaultPathShape2D implements it). The path and paint are the app's own types: the getters answer the type the
// caller asks for.
package com.taobao.tixel.dom.shape;

public interface PathShape2D extends com.taobao.tixel.dom.graphics.Drawing2D {
    <P> P getPath();

    <P> P getStrokePaint();

    float getStrokeWidth();

    boolean setObjectProperty(int key, Object value);
}
