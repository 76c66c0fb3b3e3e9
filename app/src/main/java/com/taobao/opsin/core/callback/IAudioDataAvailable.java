/*
 * Receives audio input; OpSinEngine implements it with an empty body.
 */
package com.taobao.opsin.core.callback;

import com.taobao.opsin.core.model.AudioData;

public interface IAudioDataAvailable {
    void onAudioDataAvailable(AudioData audioData);
}
