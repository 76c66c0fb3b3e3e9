/*
 * On every app start, registers four embedded-view tag names with WVEmbedViewProvider, each mapped
 * to a view class name. Three names are written as strings; "camera" uses
 * EmbedUniversalCameraView's canonical name, so it follows that class if renamed. The initialize
 * and finalize hooks do nothing.
 */
package com.alibaba.triver.embed.camera;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.triver.triver_render.render.WVEmbedViewProvider;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * 相机初始化内嵌view
 */

public class CameraInitPoint implements AppStartPoint, Serializable {
    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(445, "com.taobao.android:triver_camera");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onAppStart(App app) {
        WVEmbedViewProvider.registerEmebedView("artry", "com.taobao.android.artry.EmbedARTryView");
        WVEmbedViewProvider.registerEmebedView("ar-camera", "com.taobao.cameralink.miniapp.arcamera.EmbedARCameraView");
        WVEmbedViewProvider.registerEmebedView("iskin-camera", "com.taobao.cameralink.miniapp.skincamera.EmbedSkinCameraView");
        WVEmbedViewProvider.registerEmebedView("camera", EmbedUniversalCameraView.class.getCanonicalName());
    }
}
