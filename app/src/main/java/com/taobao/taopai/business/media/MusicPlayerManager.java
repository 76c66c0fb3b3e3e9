/*
 * Plays the project's background music while recording or previewing, choosing between two
 * players. The recording, preview, mute and page-resume flags all feed doUpdatePlaybackStatus.
 * When music should play and is not already playing, it calls doStart; otherwise it pauses through
 * doStop. doStart reads the audio track from the Project, builds a seeking time editor, picks a
 * player by SDK level and speed, then seeks to the in point. release closes whichever players
 * exist.
 */
package com.taobao.taopai.business.media;

import android.os.Build;

import com.taobao.taopai.audio.MP3RadioStreamPlayer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.ProjectInterop;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.IOException;

import javax.inject.Inject;

/**
 *
 * 录制时的背景音乐控制类
 *
 */
@Deprecated
public class MusicPlayerManager {

    private static final String TAG = "MusicPlayerManager";
    private final Project project;

    /**
     * Created only by doStart's branch for SDK levels below M with a speed other than 1, and
     * released there or in release().
     */
    private MP3RadioStreamPlayer player;
    /**
     * Reused across doStart calls once created; doStop only pauses it, and only release() or
     * doStart's legacy branch closes it.
     */
    private SimpleMediaPlayer simpleMusicPlayer;
    /**
     * Rebuilt from the audio track on each doStart and handed to simpleMusicPlayer; the legacy
     * player never receives it.
     */
    private SeekingTimeEditor timeEditor;
    private boolean recording;
    private boolean muteInPreview;
    private boolean playingInPreview;
    /**
     * Position in milliseconds that each doStart seeks to after starting; only simpleMusicPlayer
     * acts on it.
     */
    private int inPointMillis = 0;
    /**
     * Applied only while recording; preview playback always runs at 1.0.
     */
    private float audioPlaySpeed = 1.0F;

    /**
     * Starts false, so status updates keep music stopped until onPageResume is called.
     */
    private boolean pageResumed;

    public void setInPointMillis(int inPointMillis) {
        this.inPointMillis = inPointMillis;
    }

    /**
     * simpleMusicPlayer is asked first; when it exists, the legacy player's state is not
     * consulted.
     */
    public boolean isPlaying() {
        if (simpleMusicPlayer != null) {
            return simpleMusicPlayer.isPlaying();
        }
        if (player != null) {
            return player.getState().equals(MP3RadioStreamPlayer.State.Playing);
        }
        return false;
    }

    public void setPlaybackSpeed(final float audioPlaySpeed) {
        this.audioPlaySpeed = audioPlaySpeed;
    }

    public void setTimeEditor(final SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }

    public void setPlayingInPreview(final boolean playingInPreview) {
        // Unchanged values return early, so repeated calls do not re-run the start or stop logic.
        if (this.playingInPreview == playingInPreview) {
            return;
        }
        this.playingInPreview = playingInPreview;

        this.doUpdatePlaybackStatus();
    }

    public boolean isPlayingInPreview() {
        return playingInPreview;
    }

    public void setMutePreview(final boolean muteInPreview) {
        if (this.muteInPreview == muteInPreview) {
            return;
        }
        this.muteInPreview = muteInPreview;

        doUpdatePlaybackStatus();
    }

    public void onPageResume() {
        pageResumed = true;
        doUpdatePlaybackStatus();
    }

    public void onPagePause() {
        pageResumed = false;
        doUpdatePlaybackStatus();
    }

    @Inject
    public MusicPlayerManager(Project project) {
        this.project = project;
    }

    public void recordStart() {
        // The flag is set before doStart so the recording speed is chosen; doStart runs directly,
        // without the isPlaying and pageResumed checks of doUpdatePlaybackStatus.
        recording = true;
        doStart();
    }

    public void recordStop() {
        // Music keeps playing when preview is on and unmuted, because a running player is not
        // restarted; otherwise it stops.
        recording = false;

        doUpdatePlaybackStatus();
    }

    private void doStart() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        // A missing or empty audio track leaves both players untouched.
        if (ProjectCompat.isEmpty(audioTrack)) {
            return;
        }

        setTimeEditor(ProjectInterop.newSeekingTimeEditor(audioTrack));

        AudioTrack audioTrack1 = ProjectCompat.getAudioTrack(project);
        Log.e(TAG, "recordStart audioTrack =" + audioTrack1);
        if (ProjectCompat.isEmpty(audioTrack1)) {
            Log.e(TAG, "recordStart audioTrack.filePath isEmpty");
            return;
        }

        // For example, audioPlaySpeed 2.0 gives 2.0 while recording but 1.0 for preview.
        final float playbackSpeed = recording ? audioPlaySpeed : 1.0f;

        //当sdk低于6.0时，并且播放速度不为1时，使用老的播放器播放
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
            playbackSpeed != 1.0f) {
            // Any earlier legacy player is stopped and released before a new one is made.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            // The MediaPlayer-based player is closed too, so only the legacy stream plays.
            if (simpleMusicPlayer != null) {
                simpleMusicPlayer.setTargetRealized(false);
                simpleMusicPlayer.close();
                simpleMusicPlayer = null;
            }

            player = new MP3RadioStreamPlayer(playbackSpeed);
            player.setUrlString(audioTrack1.getPath());
            try {
                // An IOException from play() is only printed, and the new player stays assigned.
                player.play();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        else //Android 新的mediaplayer播放器
        {
            if (simpleMusicPlayer == null) {
                simpleMusicPlayer = new SimpleMediaPlayer();
            }
            // The same instance gets the latest time editor, rate and source on each start, is set
            // to loop, and is asked to realize and play.
            simpleMusicPlayer.setTimeEditor(timeEditor);
            simpleMusicPlayer.setPlaybackRate(playbackSpeed);
            simpleMusicPlayer.setSource(audioTrack1.getPath());
            simpleMusicPlayer.setLoop(true);
            simpleMusicPlayer.setTargetRealized(true);
            simpleMusicPlayer.setTargetPlaying(true);
        }

        // Runs after either branch, but seekTo only affects simpleMusicPlayer.
        seekTo(inPointMillis);
    }

    public void seekTo(int inPointMillis) {
        if (null != simpleMusicPlayer) {
            simpleMusicPlayer.seekTo(inPointMillis);
        }
    }

    public void doUpdatePlaybackStatus() {
        // Music plays when recording, or when preview is on and unmuted, but only while the page
        // is resumed; recording with the page paused therefore stops it. For booleans, & gives the
        // same result as &&.
        final boolean shouldPlay = (recording || (playingInPreview & !muteInPreview)) && pageResumed;

        if (shouldPlay) {
            // Skipping doStart while already playing avoids resetting the source and the seek
            // position.
            if (!isPlaying()) {
                doStart();
            }
        }
        else {
            doStop();
        }
    }

    public void doStop() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        // Pauses rather than closes, so the next doStart reuses the instance; the call is skipped
        // when the project has no audio track.
        if (simpleMusicPlayer != null && !ProjectCompat.isEmpty(audioTrack)) {
            simpleMusicPlayer.setTargetPlaying(false);
        }

        // The legacy player is stopped but kept; it is released only when doStart replaces it or
        // in release().
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        // Nulling both fields means the next doStart builds fresh players.
        if (simpleMusicPlayer != null) {
            simpleMusicPlayer.setTargetRealized(false);
            simpleMusicPlayer.close();
            simpleMusicPlayer = null;
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
