/*
 * Plays one sound file through android.media.MediaPlayer, preparing it asynchronously and starting
 * it only once onPrepared fires. Three flags coordinate this: needPrepare records whether
 * prepareAsync must be issued again, isPrepared whether start can be called now, and delayStart
 * whether a playSound request is waiting for preparation. playSound and onPrepared read and update
 * these under the object's lock, so a request made before preparation finishes is carried out by
 * the callback. stopSound returns the player to needing preparation, so a later playSound prepares
 * and starts it again.
 */
package com.alibaba.ais.vrsdk.panovr.media;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A simple audio player using MediaPlayer provided by Android
 */

public class SystemAudioPlayer implements MediaPlayer.OnPreparedListener, IAudioPlayer {

    private static final String TAG = SystemAudioPlayer.class.getSimpleName();

    private MediaPlayer audioPlayer;
    /**
     * True when prepareAsync still has to be issued for the current source; stopSound sets it back
     * because a stopped MediaPlayer must be prepared again before start.
     */
    private boolean needPrepare = true;
    private boolean isPrepared = false;
    /**
     * Set by playSound when it cannot start yet; onPrepared consumes it and clears it after
     * starting.
     */
    private boolean delayStart = false;
    @Override
    public void create(String filePath) {
        audioPlayer = new MediaPlayer();
        try {
            audioPlayer.setDataSource(filePath);
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.prepareAsync();
            needPrepare = false;
        } catch (IOException e) {
            // Cleared on failure too, so playSound never prepares a player without a source.
            needPrepare = false;
            e.printStackTrace();
        }
    }

    @Override
    public void changeSound(String filePath) {
        if (audioPlayer != null) {
            try {
                audioPlayer.stop();
                audioPlayer.reset();
                // Flags are cleared before setDataSource so a pending start from the old sound does
                // not carry over, and a source that fails to open is never prepared by playSound.
                isPrepared = false;
                needPrepare = false;
                delayStart = false;
                audioPlayer.setDataSource(filePath);
                audioPlayer.setOnPreparedListener(this);
                audioPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playSound(boolean loop) {
        if (audioPlayer != null) {
            // Looping is set before the lock so it applies whether playback starts here or later
            // in onPrepared.
            audioPlayer.setLooping(loop);
            // The lock pairs with onPrepared: without it, preparation could finish between the
            // isPrepared check and setting delayStart, and the start request would never be
            // carried out.
            synchronized (this) {
                if (isPrepared) {
                    audioPlayer.start();
                }
                else {
                    if (needPrepare) {
                        audioPlayer.prepareAsync();
                        needPrepare = false;
                    }
                    delayStart = true;
                }
            }
        }
    }

    @Override
    public boolean isSoundPlaying() {
        return  (audioPlayer != null ? audioPlayer.isPlaying() : false);
    }

    @Override
    public void pauseSound() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void resumeSound() {
        if (audioPlayer != null) {
            audioPlayer.start();
        }
    }

    @Override
    public void stopSound() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            needPrepare = true;
            isPrepared = false;
            delayStart = false;
        }
    }

    @Override
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void setSoundVolume(float volume) {
        if (audioPlayer != null){
            audioPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Marks the player ready and, if playSound asked to start earlier, starts it now and clears
     * the request so a later preparation does not start playback unasked.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (this) {
            isPrepared = true;
            if (delayStart) {
                if (audioPlayer != null) {
                    audioPlayer.start();
                    delayStart = false;
                }
            }
        }
    }
}
