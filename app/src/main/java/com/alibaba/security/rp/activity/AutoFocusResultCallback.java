/*
 * Receives autofocus results from the Android camera API for the RPTakePhotoActivity given at
 * construction. Each call carries the success flag and the camera that reported it.
 */
package com.alibaba.security.rp.activity;

import android.hardware.Camera;

class AutoFocusResultCallback implements Camera.AutoFocusCallback {
    final RPTakePhotoActivity activity;

    /**
     * 构造函数
     */
    AutoFocusResultCallback(RPTakePhotoActivity rpTakePhotoActivity) {
        this.activity = rpTakePhotoActivity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            String tag = RPTakePhotoActivity.TAG;
        } else {
            String tag = RPTakePhotoActivity.TAG;
        }
    }
}
