// Stand-in for the Tixel media SDK class com.taobao.tixel.tracking.model.android.camera2.StreamConfigurationMapReport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.tracking.model.android.camera2;

public class StreamConfigurationMapReport {
    public java.lang.Object formatHighResolutionOutputSizes;
    public java.lang.Object formatInputSizes;
    public java.lang.Object formatToOutputSizes;
    public java.lang.Object formatValidOutputFormatsForInput;
    public java.lang.Object highSpeedVideoFpsRanges;
    public java.lang.Object highSpeedVideoSizes;
    public java.lang.Object inputFormats;
    public java.lang.Object outputFormats;
    public java.lang.Object surfaceOutputSizes;
    public StreamConfigurationMapReport() { }
}
