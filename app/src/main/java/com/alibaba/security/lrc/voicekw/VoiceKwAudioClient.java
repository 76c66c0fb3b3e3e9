/*
 * Abstract voice keyword client whose create factory hides the concrete implementation from
 * callers.
 */
package com.alibaba.security.lrc.voicekw;

import android.content.Context;

import com.alibaba.security.client.smart.core.interfaces.BaseSmartAlgoClient;
import com.alibaba.security.lrc.voicekw.build.VoiceKwAudioClientImpl;

/**
 * 语音敏词算法Client
 */
public abstract class VoiceKwAudioClient extends BaseSmartAlgoClient {

  public static VoiceKwAudioClient create(Context context) {
    return new VoiceKwAudioClientImpl(context);
  }

}
