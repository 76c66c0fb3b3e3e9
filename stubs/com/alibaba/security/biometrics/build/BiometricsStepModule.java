// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.BiometricsStepModule: runs
// the verification's steps in the page's parent view. Its first step is the face step, which needs a front camera (a
// device): without one (as here) the view shows that the camera cannot be used.
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.logic.view.ALBiometricsDialogParentView;
import com.alibaba.wireless.R;

public class BiometricsStepModule {
    private ALBiometricsEventListener eventListener;

    public void attach(Activity activity, ALBiometricsDialogParentView parentView) {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            parentView.showMessage(activity.getString(R.string.face_detect_camera_unconnect_text));
        }
    }

    public void setEventListener(ALBiometricsEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
