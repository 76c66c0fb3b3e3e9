// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.shape.Rectangle2D: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.shape;

public interface Rectangle2D {
}
