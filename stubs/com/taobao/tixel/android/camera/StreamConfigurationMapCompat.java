// Stand-in for the Tixel media SDK class com.taobao.tixel.android.camera.StreamConfigurationMapCompat: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.camera;

public class StreamConfigurationMapCompat {
    public StreamConfigurationMapCompat() { }
    public int[][] getHighResolutionOutputSize(int p0) { return null; }
    public int[] getOutputFormats() { return null; }
    public int[][] getOutputSizes(int p0) { return null; }
    public int[][] getOutputSizes(java.lang.Object p0) { return null; }
}
