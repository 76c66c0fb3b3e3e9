// Stand-in for the Tixel media SDK class com.taobao.tixel.tracking.model.android.Camera1Report: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.tracking.model.android;

public class Camera1Report {
    public java.lang.Object canDisableShutterSound;
    public java.lang.Object id;
    public java.lang.Object lensFacing;
    public java.lang.Object parameters;
    public java.lang.Object sensorOrientation;
    public Camera1Report() { }
}
