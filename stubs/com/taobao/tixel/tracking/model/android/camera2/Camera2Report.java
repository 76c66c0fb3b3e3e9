// Stand-in for the Tixel media SDK class com.taobao.tixel.tracking.model.android.camera2.Camera2Report: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.tracking.model.android.camera2;

public class Camera2Report {
    public java.lang.Object cameraList;
    public Camera2Report() { }
}
