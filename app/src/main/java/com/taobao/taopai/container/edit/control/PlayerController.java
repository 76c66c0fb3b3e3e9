/*
 * Wraps a CompositingPlayer behind the IPlayController interface that editor panels use to play,
 * pause, seek, loop and read the playback position. Every forwarding method checks the player
 * first. A controller built with a null player therefore ignores commands and reports a paused
 * state with zero time and zero duration.
 */
package com.taobao.taopai.container.edit.control;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.media.CompositingPlayer;

public class PlayerController extends BaseObservable implements IPlayController {

    private CompositingPlayer player;
    private Project mProject;

    /**
     * These are the only two values getState returns, and a null player counts as paused.
     */
    public static final String STATE_PLAY = "state_play";
    public static final String STATE_PAUSE = "state_pause";

    public PlayerController(CompositingPlayer player, Project project) {
        this.player = player;
        this.mProject = project;
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        player.play();
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
    }

    @Override
    public void setRate(float rate) {

    }

    @Override
    public void seekToTime(int progressMs) {
        if (player == null) {
            return;
        }
        player.seekTo(progressMs);
    }

    @Override
    public void setLoop(boolean loopable) {
        if (player == null) {
            return;
        }
        player.setLoop(loopable);
    }

    @Override
    public String getState() {
        if (player == null) {
            return STATE_PAUSE;
        }
        // Only the player's isPlaying flag decides the state, so a player that has not started
        // also reads as paused.
        return player.isPlaying() ? STATE_PLAY : STATE_PAUSE;
    }

    @Override
    public int getCurrentMs() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentTimeMillis();
    }

    @Override
    public int getDurationMs() {
        if (player == null) {
            return 0;
        }
        return player.getDurationMillis();
    }
}
