/*
 * Bridges the plugin framework to the "lrc_multi_run_audio" native library. Each base-class hook
 * (init, setParams, predict, release) unwraps its model object and calls the matching native
 * method directly.
 */
package com.alibaba.security.lrc.multrun.plugin.jni;

import android.content.Context;

import com.alibaba.security.client.smart.core.BasePluginNative;
import com.alibaba.security.client.smart.core.model.AudioPredictModel;
import com.alibaba.security.client.smart.core.model.CommonNativeInitModel;

/**
 * 多模音频安全算法本地JNI接口
 */
public class MultiRunAudioNative extends BasePluginNative<CommonNativeInitModel, AudioPredictModel, String> {
    
    public MultiRunAudioNative(Context context, String version, long flags) {
        super(context, version, flags);
    }
    
    @Override
    public String libName() {
        // The native library name that this class reports to its base class.
        return "lrc_multi_run_audio";
    }
    
    @Override
    public Object init(CommonNativeInitModel model) {
        // Only the model path is taken from the init model. The native boolean comes back boxed as
        // the Object result.
        return nInit(model.modelPath);
    }
    
    @Override
    public void setParams(String s) {
        nSetParams(s);
    }
    
    @Override
    public String predict(AudioPredictModel dataModel) {
        // The buffer, its length and the timestamp are passed through unchanged. The native string
        // is the prediction result.
        return nPredict(dataModel.data, dataModel.dataLen, dataModel.timeStamp);
    }
    
    @Override
    public boolean release() {
        return nRelease();
    }

    public native boolean nInit(String model);

    public native void nSetParams(String params);

    public native String nPredict(byte[] data, int dataLen, long timeStamp);

    public native boolean nRelease();
}
