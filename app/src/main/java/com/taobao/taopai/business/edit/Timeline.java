/*
 * Wraps a compositing player and a project behind null-checked calls: each playback method does
 * nothing, or returns 0 or false, until setPlayer has supplied a player. Durations come from the
 * project through ProjectCompat and are 0 when no project is set. Times are offered both as float
 * seconds and as int milliseconds.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;

public class Timeline {

    private CompositingPlayer player;

    private Project project;

    /*package*/ void setPlayer(CompositingPlayer player) {
        this.player = player;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void seekTo(float seconds) {
        // Rounds to the nearest millisecond, e.g. 0.0016 s gives 1.6 and becomes 2 ms.
        seekToMillis(Math.round(seconds * 1000));
    }

    public void seekToMillis(int millis) {
        if(null == player) {
            return;
        }
        player.seekTo(millis);
    }

    public void setLoop(boolean loop) {
        if(null == player) {
            return;
        }
        player.setLoop(loop);
    }

    public void play() {
        if(null == player) {
            return;
        }
        player.play();
    }

    public void pause() {
        if(null == player) {
            return;
        }
        player.pause();
    }

    public float getDuration() { return project == null ? 0 : ProjectCompat.getDuration(project); };

    public int getDurationMillis() { return project == null ? 0 : ProjectCompat.getDurationMillis(project); };

    /**
     * Float division keeps the fraction, so 1500 ms reads as 1.5 s.
     */
    public float getCurrentTime() { return getCurrentTimeMillis() / 1000F; }

    public int getCurrentTimeMillis() {
        if(null == player) {
            return 0;
        }
        return player.getCurrentTimeMillis();
    }

    public boolean isPlaying() {
        if(null == player) {
            return false;
        }
        return player.isPlaying();
    }
}
