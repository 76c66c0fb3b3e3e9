/*
 * Callbacks for audio playback state, each naming the item by position; audioProgress also reports
 * a progress value.
 */
package com.taobao.taopai.business.music;

public interface IAudioPlayListener {
        void audioPrepared(int position);

        void audioPlay(int position);

        void audioPause(int position);

        void audioComplete(int position);

        void audioProgress(int position,int progress);

        void audioReleased(int position);

        void audioReset(int position);
    }
