/*
 * Maps the BasePluginNative contract onto the lrc_hangup_image native library. init forwards the
 * model path, predict unpacks an ImagePredictModel into image bytes, width, height and timestamp,
 * and release forwards to nRelease. The native methods are private, unlike those in the audio
 * adapter, so callers must go through these overrides.
 */
package com.alibaba.security.lrc.image.jni;

import android.content.Context;

import com.alibaba.security.client.smart.core.BasePluginNative;
import com.alibaba.security.client.smart.core.model.CommonNativeInitModel;
import com.alibaba.security.client.smart.core.model.ImagePredictModel;

public class ImageNative extends BasePluginNative<CommonNativeInitModel, ImagePredictModel, String> {
    public ImageNative(Context context, String bizCode, long instanceId) {
        super(context, bizCode,instanceId);
    }

    @Override
    public String libName() {
        return "lrc_hangup_image";
    }

    @Override
    public Object init(CommonNativeInitModel commonNativeInitModel) {
        // Only modelPath is passed to nInit, and its boolean result is returned boxed as the
        // Object.
        return nInit(commonNativeInitModel.modelPath);
    }

    @Override
    public String predict(ImagePredictModel imagePredictModel) {
        // Width and height go to the native side as separate ints next to the raw bytes, so they
        // have to match the layout of imageData.
        return nPredict(imagePredictModel.imageData, imagePredictModel.width, imagePredictModel.height, imagePredictModel.timeStamp);
    }

    @Override
    public void setParams(String str) {

    }

    @Override
    public boolean release() {
        return nRelease();
    }

    private native boolean nInit(String configStr);

    private native String nPredict(byte[] imageData, int width, int height, long ts);

    private native boolean nRelease();
}
