// Stand-in for the Tixel media SDK interface com.taobao.tixel.android.camera.CameraCharacteristicSet: the
// characteristics of one camera, by key (the app's CameraCharacteristics1/CameraCharacteristicSet2 implement it).
package com.taobao.tixel.android.camera;

public interface CameraCharacteristicSet {
    boolean getBoolean(int key);

    int getInteger(int key);

    /** The value of the key, as the type the caller asks for; null when the camera has none. */
    <T> T getObject(int key);
}
