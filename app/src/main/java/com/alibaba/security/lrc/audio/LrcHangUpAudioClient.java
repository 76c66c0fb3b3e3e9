/*
 * Declares the audio-based hang-up detection client as an abstract client bound to AudioNative,
 * with a factory that supplies the concrete implementation.
 */
package com.alibaba.security.lrc.audio;

import com.alibaba.security.client.smart.core.constants.BaseConfigKey;
import com.alibaba.security.client.smart.core.interfaces.BaseSmartAlgoClient;
import com.alibaba.security.lrc.audio.build.LrcHangUpAudioClientImpl;
import com.alibaba.security.lrc.audio.jni.AudioNative;

/**
 * 基于音频的挂断识别客户端
 *
 */
public abstract class LrcHangUpAudioClient extends BaseSmartAlgoClient<AudioNative> {
    public final static class ConfigKey implements BaseConfigKey {
        public static final String DETECT_CACHE_SIZE = "key_detect_cache_size";   // 检测缓存容量
    }

    /**
     * Builds a new LrcHangUpAudioClientImpl on every call, so each caller gets its own instance
     * rather than a shared one.
     */
    public static LrcHangUpAudioClient create() {
        return new LrcHangUpAudioClientImpl();
    }
}
