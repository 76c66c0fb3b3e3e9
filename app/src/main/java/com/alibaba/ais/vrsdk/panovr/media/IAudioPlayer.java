/*
 * Declares the operations of a file-based sound player, from loading a source through playback
 * control and volume to release.
 */
package com.alibaba.ais.vrsdk.panovr.media;

/**
 * Proxy to AudioPlayer
 */

public interface IAudioPlayer {
    void create(String filePath);
    void changeSound(String filePath);
    void playSound(boolean loop);
    boolean isSoundPlaying();
    void pauseSound();
    void resumeSound();
    void stopSound();
    void release();
    void setSoundVolume(float volume);
}
