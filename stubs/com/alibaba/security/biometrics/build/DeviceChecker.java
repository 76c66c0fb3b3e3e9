// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.DeviceChecker: whether this
// device can run the SDK's face detection (its native library); it asks the SDK's SystemUtil, which has none here.
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.face.auth.util.SystemUtil;

public final class DeviceChecker {
    private DeviceChecker() {
    }

    public static boolean isSupported() {
        return SystemUtil.isDeviceSupported();
    }

    public static boolean check() {
        return isSupported();
    }
}
