/*
 * Runs the image-upload stage on its own thread. run passes the stored auth context, image path
 * array and liveness result to the flow's uploadImages, which blocks while the images upload.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;

/**
 * 上传工作单元
 */
class AnalyzeRunnable implements Runnable {
    final LivenessFlow flow;
    final LivenessResult result;
    final AuthContext context;
    final String[] images;
    AnalyzeRunnable(LivenessFlow flow, AuthContext context, String[] images, LivenessResult result) {
        this.flow = flow;
        this.context = context;
        this.images = images;
        this.result = result;
    }
    @Override
    public void run() {
        flow.uploadImages(context, images, result);
    }
}
