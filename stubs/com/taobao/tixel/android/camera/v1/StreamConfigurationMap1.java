// Stand-in for the Tixel media SDK class com.taobao.tixel.android.camera.v1.StreamConfigurationMap1: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.camera.v1;

public class StreamConfigurationMap1 extends com.taobao.tixel.android.camera.StreamConfigurationMapCompat {
    public StreamConfigurationMap1() { }
    public StreamConfigurationMap1(int[][] p0, int[] p1, int[][] p2, int[] p3, int[][] p4, int[] p5, int[][] p6) { }
}
