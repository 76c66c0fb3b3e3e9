// Stand-in for the Tixel media SDK class com.taobao.tixel.tracking.model.android.camera2.CameraCharacteristicsReport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.tracking.model.android.camera2;

public class CameraCharacteristicsReport {
    public java.lang.Object characteristics;
    public java.lang.Object id;
    public java.lang.Object physicalCameraIds;
    public CameraCharacteristicsReport() { }
}
