/*
 * Maps the BasePluginNative contract onto native methods in the lrc_hangup_audio library. init
 * passes the model path to nInit. predict unpacks an AudioPredictModel into a byte buffer, a
 * length and a timestamp, and nPredict returns a String result. setParams and release pass
 * straight through to their native counterparts.
 */
package com.alibaba.security.lrc.audio.jni;

import android.content.Context;

import com.alibaba.security.client.smart.core.BasePluginNative;
import com.alibaba.security.client.smart.core.model.AudioPredictModel;
import com.alibaba.security.client.smart.core.model.CommonNativeInitModel;

public class AudioNative extends BasePluginNative<CommonNativeInitModel, AudioPredictModel, String> {

    public AudioNative(Context context, String bizCode, long instanceId) {
        super(context, bizCode, instanceId);
    }

    public native boolean nInit(String configStr);

    /**
     * predict passes count from dataLen rather than from data.length, so the caller supplies the
     * array and its length separately.
     */
    public native String nPredict(byte[] data, int count, long ts);

    public native void nSetParams(String paramInfo);

    public native boolean nRelease();

    @Override
    public String libName() {
        return "lrc_hangup_audio";
    }

    @Override
    public Object init(CommonNativeInitModel commonNativeInitModel) {
        // Only modelPath from the init model is passed as configStr, and the boolean from nInit
        // comes back boxed as the Object result.
        return nInit(commonNativeInitModel.modelPath);
    }

    @Override
    public String predict(AudioPredictModel audioPredictModel) {
        return nPredict(audioPredictModel.data, audioPredictModel.dataLen, audioPredictModel.timeStamp);
    }

    @Override
    public void setParams(String str) {
        nSetParams(str);
    }

    @Override
    public boolean release() {
        return nRelease();
    }
}
