// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.Reference: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom;

public interface Reference<T> {
    default com.taobao.tixel.dom.graphics.Drawing2D get() { return null; }
}
