// Stand-in for the Tixel media SDK class com.taobao.tixel.tracking.model.android.camera2.StreamConfigurationMapReport: a
// camera2 stream configuration map flattened for a device report (formats, sizes as {width, height}, fps ranges); it
// keeps what it is given.
package com.taobao.tixel.tracking.model.android.camera2;

public class StreamConfigurationMapReport {
    public int[] outputFormats;
    public java.util.Map<Integer, int[][]> formatToOutputSizes;
    public java.util.Map<String, int[][]> surfaceOutputSizes;
    public Object[][] highSpeedVideoFpsRanges;
    public int[][] highSpeedVideoSizes;
    public java.util.Map<Integer, int[][]> formatHighResolutionOutputSizes;
    public int[] inputFormats;
    public java.util.Map<Integer, int[][]> formatInputSizes;
    public java.util.Map<Integer, int[]> formatValidOutputFormatsForInput;
}
