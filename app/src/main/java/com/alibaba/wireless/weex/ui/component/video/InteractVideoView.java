/*
 * Implements the AbsVideoView contract without any playback: setters and control calls do nothing,
 * getView returns null, and every getter returns a fixed value (false for muted and playing, zero
 * for size and time). No state is held, so calls may come in any order and nothing needs
 * releasing.
 */
package com.alibaba.wireless.weex.ui.component.video;

import android.content.Context;
import android.view.View;

public class InteractVideoView extends AbsVideoView {
    /**
     * The context is not stored, and super() is called with no arguments.
     */
    public InteractVideoView(Context context) {
        super();
    }

    @Override
    public View getView() {
        // Callers that add the returned view to a layout must handle null.
        return null;
    }

    @Override
    public void setSrc(String src) {

    }

    @Override
    public void setPoster(String poster) {

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void setControls(boolean controls) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public boolean getMuted() {
        return false;
    }

    @Override
    public void setLoop(boolean loop) {

    }

    @Override
    public void setScale(String scale) {

    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setCurrentTime(long currentTime) {

    }

    @Override
    public long getCurrentTime() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setLandscape(boolean landscape) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void play() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setOnVideoStatusListener(IOnVideoStatusListener listener) {

    }
}
