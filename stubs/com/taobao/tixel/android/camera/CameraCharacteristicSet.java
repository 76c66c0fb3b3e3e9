// Stand-in for the Tixel media SDK interface com.taobao.tixel.android.camera.CameraCharacteristicSet: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.camera;

public interface CameraCharacteristicSet {
    boolean getBoolean(int p0);
    int getInteger(int p0);
    default java.lang.Object getObject(int p0) { return null; }
}
