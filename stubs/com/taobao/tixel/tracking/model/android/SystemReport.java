// Stand-in for the Tixel media SDK class com.taobao.tixel.tracking.model.android.SystemReport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.tracking.model.android;

public class SystemReport {
    public java.lang.Object systemAvailableFeatures;
    public java.lang.Object systemBuildProperties;
    public java.lang.Object systemProperties;
    public SystemReport() { }
}
