// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class EnvironmentInspector: the
// EnvironmentChecker the liveness page uses. It looks for a front camera, a device: when the phone has none (as here),
// the check fails with 10013 (no suitable camera).
package com.alibaba.security.biometrics.face.auth.component.inspector;

import android.content.Context;
import android.content.pm.PackageManager;

public class EnvironmentInspector extends EnvironmentChecker {
    private final Context context;

    public EnvironmentInspector(Context context) {
        this.context = context;
    }

    @Override
    public boolean checkEnvironment(android.os.Bundle params) {
        errorCode = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ? 0 : 10013;
        return errorCode == 0;
    }
}
