// Stand-in for the Tixel media SDK class com.taobao.tixel.android.view.SurfaceSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.view;

public class SurfaceSupport {
    public SurfaceSupport() { }
    public static int getRotationDegrees(int p0) { return 0; }
}
