// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.BitmapSize: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.external;

public class BitmapSize {
    public BitmapSize() { }
    public int getHeight() { return 0; }
    public int getWidth() { return 0; }
}
