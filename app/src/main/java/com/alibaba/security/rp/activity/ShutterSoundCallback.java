/*
 * Camera shutter callback that keeps a reference to the RPTakePhotoActivity given at construction.
 */
package com.alibaba.security.rp.activity;

import android.hardware.Camera;

class ShutterSoundCallback implements Camera.ShutterCallback {
    final RPTakePhotoActivity activity;

    /**
     * 构造函数
     */
    ShutterSoundCallback(RPTakePhotoActivity rpTakePhotoActivity) {
        this.activity = rpTakePhotoActivity;
    }

    /**
     * 当拍照时回调
     */
    @Override
    public void onShutter() {
    }
}
