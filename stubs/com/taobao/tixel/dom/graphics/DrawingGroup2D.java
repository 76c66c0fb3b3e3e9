// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.graphics.DrawingGroup2D: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.graphics;

public interface DrawingGroup2D {
    default void appendChild(java.lang.Object p0) {  }
}
