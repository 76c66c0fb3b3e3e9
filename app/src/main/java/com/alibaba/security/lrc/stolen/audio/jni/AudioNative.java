/*
 * Binds the lrc_anti_piracy_audio native library to the plugin base. init passes the live id and
 * app key to nInit, and predict sends an audio buffer with its length and strength to nPredict.
 */
package com.alibaba.security.lrc.stolen.audio.jni;

import android.content.Context;

import com.alibaba.security.client.smart.core.BasePluginNative;
import com.alibaba.security.client.smart.core.model.AntiPiracyAudioNativeInitModel;
import com.alibaba.security.client.smart.core.model.AudioPredictModel;

public class AudioNative extends BasePluginNative<AntiPiracyAudioNativeInitModel, AudioPredictModel, String> {

    @Override
    public String libName() {
        return "lrc_anti_piracy_audio";
    }

    public AudioNative(Context context, String params, long rtcHandler) {
        super(context, params, rtcHandler);
    }

    @Override
    public boolean release() {
        return false;
    }

    @Override
    public void setParams(String params) {
    }

    @Override
    public Object init(AntiPiracyAudioNativeInitModel input) {
        return nInit(input.liveId, input.appKey);
    }

    public native boolean nInit(long liveId, String appKey);


    @Override
    public String predict(AudioPredictModel input) {
        // The native boolean becomes the string "true" or "false" because the plugin's result type
        // is String; strength is passed as the pitchShift argument.
        return nPredict(input.data, input.dataLen, input.strength) ? "true" : "false";
    }

    public native boolean nPredict(byte[] data, int len, int pitchShift);

    public native boolean nRelease();
}
