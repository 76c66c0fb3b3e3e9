/*
 * Adapts a camera2 CameraCharacteristics object to the CameraCharacteristicSet interface, which
 * answers integer, boolean and object queries by numeric key. The stream configuration map is read
 * once in the constructor and wrapped, so getObject hands out that same wrapper on every call.
 * Keys that no switch case matches fall back to 0, false or null.
 */
package com.taobao.tixel.android.camera.v2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;

import com.taobao.tixel.android.camera.CameraCharacteristicSet;

public class CameraCharacteristicSet2 implements CameraCharacteristicSet
{
    public final CameraCharacteristics chara;
    public final String id;

    private final StreamConfigurationMap2 streamConfigurationMap;

    public CameraCharacteristicSet2(String id, CameraCharacteristics chara)
    {
        this.chara = chara;
        this.id = id;
        final StreamConfigurationMap streamConfigurationMap = chara.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        this.streamConfigurationMap = new StreamConfigurationMap2(streamConfigurationMap);
    }

    @Override
    public int getInteger(int key) {
        switch (key) {
            case 3: {
                // The boxed Integer from the characteristics is unboxed, so the result is the
                // platform's LENS_FACING constant.
                return chara.get(CameraCharacteristics.LENS_FACING);
            }
            case 2: {
                // Key 2 answers a fixed 2 whatever the device reports.
                return 2;
            }
        }

        return 0;
    }

    @Override
    public boolean getBoolean(int key) {
        switch (key) {
            case 1:
              return chara.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        }

        return false;
    }

    @Override
    public <T> T getObject(int key) {
        switch (key) {
            case 5: {
                // Unchecked cast: the caller's T must be a supertype of StreamConfigurationMap2,
                // or the caller gets a ClassCastException at its own assignment.
                return (T) streamConfigurationMap;
            }
        }

        return null;
    }

    /**
     * Gives typed access to any characteristic that the numeric key switches above do not cover.
     */
    public <T> T get(CameraCharacteristics.Key<T> key) {
        return chara.get(key);
    }

}
