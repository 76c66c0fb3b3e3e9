// Stand-in for the Tixel media SDK class com.taobao.tixel.android.graphics.PixelFormatSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.graphics;

public class PixelFormatSupport {
    public PixelFormatSupport() { }
    public static int getBytesPerPixel(int p0) { return 0; }
}
