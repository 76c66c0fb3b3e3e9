package com.alibaba.triver.audio;

/**
 * Stand-in for IGlobalAudioPlayer of the triver audio module (com.alibaba.triver.audio), which the
 * tree lacks: the background player that GlobalAudioPlayer implements, with the members it
 * overrides.
 */
public interface IGlobalAudioPlayer {

    void play(AudioDetail detail);

    void play();

    boolean isPlaying();

    void pause();

    void stop();

    void notifyUpdate();

    void seekTo(int time);

    void reset();
}
