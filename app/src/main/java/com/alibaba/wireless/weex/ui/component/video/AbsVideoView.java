/*
 * Abstract contract for a video player wrapper. Subclasses supply the rendered View, take source,
 * poster, autoplay, controls, mute, loop, scale, orientation, volume and seek settings, report
 * size, position and playing state, and deliver playback events to a status listener. The only
 * concrete logic turns a textual play status into play() or pause().
 */
package com.alibaba.wireless.weex.ui.component.video;

import android.view.View;

public abstract class AbsVideoView {


    public abstract View getView();

    public abstract void setSrc(String src);

    public abstract void setAutoPlay(boolean autoPlayStatus);

    public abstract void setPoster(String posterUrl);

    public abstract void setControls(boolean showPlayerControl);

    public abstract void setMuted(boolean isMuted);

    public abstract boolean getMuted();

    public abstract void setLoop(boolean loop);

    public abstract void setScale(String insetsStr);

    public abstract void setLandscape(boolean isLandScape);

    public abstract void setVolume(float volume);

    public abstract void setCurrentTime(long currentTime);

    public abstract long getCurrentTime();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void play();

    public abstract void destroy();

    public abstract void setOnVideoStatusListener(IOnVideoStatusListener listener);


    /**
     * Events an implementation reports during playback; onError carries a numeric code and
     * onTimeUpdate a time value whose unit the implementation decides.
     */
    public interface IOnVideoStatusListener {

        void onStart();
        void onComplete();
        void onPause();
        void onError(long code);
        void onBufferEnd();
        void onTimeUpdate(long time);
        void onStalled();
        void onPrepared();

    }

    /**
     * Only the exact strings "pause" and "play" act; null, other values or other letter case are
     * ignored.
     */
    public void setPlayStatus(String playStatus) {
        if("pause".equals(playStatus)){
            pause();
        }else if("play".equals(playStatus)){
            play();
        }
    }

}
