// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.graphics.Drawing2D: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.graphics;

public interface Drawing2D extends com.taobao.tixel.dom.Node {
    default java.lang.Object cloneNode(boolean p0) { return null; }
    default float getHeight() { return 0f; }
    default com.taobao.tixel.dom.Node getParentNode() { return null; }
    default float getWidth() { return 0f; }
    default float getX() { return 0f; }
    default float getY() { return 0f; }
    default void setFloatProperty(int p0, float p1) {  }
}
