/*
 * Playback events reported by the audio players, each tagged with the index of the track involved.
 */
package com.taobao.taopai.business.music.play;

public interface IAudioPlayListener {
    void audioPrepared(int index);

    void audioPlay(int index);

    void audioPause(int index);

    void audioComplete(int index);

    void audioReleased(int index);

    void audioProgress(int index, long progressMs);

    void audioReset(int index);
}
