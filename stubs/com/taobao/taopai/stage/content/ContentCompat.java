// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.content.ContentCompat: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.stage.content;

public class ContentCompat {
    public ContentCompat() { }
    public static java.lang.Object getDefaultColorPaletteDescription64() { return null; }
}
