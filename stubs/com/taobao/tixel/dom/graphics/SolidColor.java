// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.graphics.SolidColor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.graphics;

public class SolidColor {
    public SolidColor() { }
    public int getColor() { return 0; }
}
