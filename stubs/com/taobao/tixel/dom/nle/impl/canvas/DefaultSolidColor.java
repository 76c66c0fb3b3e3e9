// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.nle.impl.canvas;

public class DefaultSolidColor {
    public DefaultSolidColor() { }
    public DefaultSolidColor(int p0) { }
}
