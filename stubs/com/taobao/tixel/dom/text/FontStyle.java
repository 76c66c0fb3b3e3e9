// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.text.FontStyle: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.text;

public class FontStyle {
    public static com.taobao.tixel.dom.text.FontStyle normal;
    public FontStyle() { }
}
