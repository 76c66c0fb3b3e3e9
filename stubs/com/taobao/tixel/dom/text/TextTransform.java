// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.text.TextTransform: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.text;

public class TextTransform {
    public static com.taobao.tixel.dom.text.TextTransform CAPITALIZE;
    public static com.taobao.tixel.dom.text.TextTransform NONE;
    public static com.taobao.tixel.dom.text.TextTransform UPPERCASE;
    public TextTransform() { }
}
