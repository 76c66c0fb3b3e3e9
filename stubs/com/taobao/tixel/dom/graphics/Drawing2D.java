// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.graphics.Drawing2D: a 2D shape or group in a drawing track; the
// app's AbstractDrawing2D implements it.
package com.taobao.tixel.dom.graphics;

public interface Drawing2D extends com.taobao.tixel.dom.Node {
    float getX();

    float getY();

    float getWidth();

    float getHeight();

    boolean setFloatProperty(int name, float value);

    /** The drawing that masks this one, or null. */
    com.taobao.tixel.dom.Reference<? extends Drawing2D> getMask();
}
