/*
 * Wraps a camera2 StreamConfigurationMap behind StreamConfigurationMapCompat and turns its Size
 * arrays into int[][] through Camera2Support.toSizeArray. Lookups by format catch exceptions from
 * the platform and report them as null. The lookup by class has no such guard and passes
 * exceptions on. High-resolution sizes exist only from API level 23, so older releases get null.
 */
package com.taobao.tixel.android.camera.v2;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import com.taobao.taopai.camera.Camera2Support;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;

public class StreamConfigurationMap2 extends StreamConfigurationMapCompat {
    private final StreamConfigurationMap impl;

    public StreamConfigurationMap2(StreamConfigurationMap impl) {
        this.impl = impl;
    }

    @Override
    public int[] getOutputFormats() {
        return impl.getOutputFormats();
    }

    @Override
    public int[][] getOutputSizes(int format) {
        Size[] supportSizes = null;

        // The platform throws for formats it does not accept; that exception is printed and the
        // method returns null.
        try {
            supportSizes = impl.getOutputSizes(format);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (supportSizes == null) {
            return null;
        }

        return Camera2Support.toSizeArray(supportSizes);
    }

    @Override
    public int[][] getOutputSizes(Class<?> klass) {
        return Camera2Support.toSizeArray(impl.getOutputSizes(klass));
    }

    @Override
    public int[][] getHighResolutionOutputSize(int format) {
        // StreamConfigurationMap.getHighResolutionOutputSizes was added in API level 23.
        if (Build.VERSION.SDK_INT >= 23) {

            Size[] supportSizes = null;

            try {
                supportSizes = impl.getHighResolutionOutputSizes(format);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (supportSizes == null) {
                return null;
            }
            return Camera2Support.toSizeArray(supportSizes);
        }
        return null;
    }
}
