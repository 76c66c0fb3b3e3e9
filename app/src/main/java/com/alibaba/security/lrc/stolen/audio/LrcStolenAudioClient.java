/*
 * Exposes a static factory that hands callers a new LrcStolenAudioClientImpl, typed as this
 * abstract client bound to the AudioNative plugin.
 */
package com.alibaba.security.lrc.stolen.audio;

import com.alibaba.security.client.smart.core.interfaces.BaseSmartAlgoClient;
import com.alibaba.security.lrc.stolen.audio.build.LrcStolenAudioClientImpl;
import com.alibaba.security.lrc.stolen.audio.jni.AudioNative;

public abstract class LrcStolenAudioClient extends BaseSmartAlgoClient<AudioNative>{
    public static LrcStolenAudioClient create() {
        return new LrcStolenAudioClientImpl();
    }
}
