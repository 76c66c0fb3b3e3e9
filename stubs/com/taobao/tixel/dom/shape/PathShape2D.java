// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.shape.PathShape2D: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.shape;

public interface PathShape2D {
    default java.lang.Object getPath() { return null; }
    default java.lang.Object getStrokePaint() { return null; }
    default float getStrokeWidth() { return 0f; }
    default void setFloatProperty(int p0, float p1) {  }
    default void setObjectProperty(int p0, java.lang.Object p1) {  }
}
