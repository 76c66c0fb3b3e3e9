/*
 * Previews a project with two looping SimpleMediaPlayers: a video player that decodes into the
 * compositor's input surface, and a separate audio player for the music track. The video player is
 * primary. Its progress sets the compositor's next frame timestamp, its playing state drives the
 * audio player, and seeking or completing re-seeks the audio to match. setProject loads the music,
 * then resolves the video track snapshot on a thread pool and applies it on the main thread.
 * notifyContentChanged bits later refresh the compositor, the video timeline or the music. close
 * disposes the pending snapshot job, both players and the compositor.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.ProjectInterop;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Default implementation of {@link CompositingPlayer}
 * <p>
 * This class implements {@link #seekTo(int)} by calling seek operation on an separate audio player.
 */

public class DefaultCompositingPlayer extends CompositingPlayer implements SurfaceHolder.Callback {

    private static final String TAG = "CompositingPlayer";

    private DefaultProject project;

    /**
     * This is the pending video snapshot subscription. It is disposed before a new one starts and
     * on close, so an older result cannot overwrite a newer one.
     */
    private Disposable videoTimelineJob;

    /**
     * current video timeline's offset.
     * Integer.MAX_VALUE means unknown.
     */
    private int timelineOffsetMillis = Integer.MAX_VALUE;

    /**
     * The shard mask starts at -1. It selects the music track through ProjectCompat and is
     * forwarded to the compositor.
     */
    private int shardMask = -1;

    private final Tracker tracker = TrackerFactory.newTracker();

    private final SimpleMediaPlayer videoPlayer;
    private final SimpleMediaPlayer audioPlayer;

    private final AbstractCompositor sink;

    private SurfaceTextureExtension inExtension;

    public DefaultCompositingPlayer(
            Context context,
            Handler workerThreadHandle,
            AbstractCompositor sink) {
        this.sink = sink;

        // The input extension supplies both the surface holder the video decodes into and the
        // timestamp given to each frame.
        inExtension = sink.getExtension(SurfaceTextureExtension.class);

        SurfaceHolder videoSurfaceHolder = inExtension.getSurfaceHolder();
        // Surface callbacks attach the decoder output to the surface when it is created and detach
        // it when it is destroyed.
        videoSurfaceHolder.addCallback(this);

        videoPlayer = new SimpleMediaPlayer();
        videoPlayer.setVideoMode(true);
        videoPlayer.setLoop(true);

        audioPlayer = new SimpleMediaPlayer();
        audioPlayer.setLoop(true);

        videoPlayer.setOnCompletionCallback((player) -> this.onPrimaryCompletion(player));
        videoPlayer.setOnProgressCallback((player, progress) -> onPrimaryProgress(player, progress));
        videoPlayer.setOnStateChangedCallback((player, state, previous) -> onPrimaryStateChanged(player, state, previous));

        // Only state changes are observed on the audio player. Its progress and completion do not
        // drive anything.
        audioPlayer.setOnStateChangedCallback((player, state, previous) -> onAudioTrackStateChanged(player, state, previous));
    }

    private void onPrimaryStateChanged(MediaPlayer2 player, int state, int previous) {
        dispatchStateChanged(state, previous);

        // Audio follows the video's actual playing state, not its target state.
        if (player.isPlaying()) {
            audioPlayer.setTargetPlaying(true);
        } else {
            audioPlayer.setTargetPlaying(false);
        }
    }

    private void onPrimaryProgress(MediaPlayer2 player, int progress) {
        dispatchProgress(progress);

        // Progress in milliseconds becomes the frame timestamp in nanoseconds. For example, 1500
        // ms becomes 1,500,000,000 ns.
        inExtension.setNextTimestampNanos(TimeUnit.MILLISECONDS.toNanos(progress));
    }

    private void onPrimaryCompletion(MediaPlayer2 player) {
        dispatchCompletion();

        // After the video completes, the audio is re-seeked to the video's start and the frame
        // timestamp is reset to 0, so the next loop starts aligned.
        doSeekAudioTrack(0);

        inExtension.setNextTimestampNanos(0);
    }

    private void onAudioTrackStateChanged(MediaPlayer2 player, int state, int previous) {
        // Whenever the audio stops playing, it is pre-seeked to the video's current position, so
        // resuming starts in sync.
        if (!audioPlayer.isPlaying()) {
            doSeekAudioTrack(videoPlayer.getCurrentPosition());
        }
    }

    @Override
    public void onPageStart() {
        setTargetRealized(true);
    }

    @Override
    public void onPagePause() {
        pause();
        sink.onPause();
    }

    @Override
    public void onPageResume() {
        sink.onResume();
        play();
    }

    @Override
    public void onPageStop() {
        setTargetRealized(false);
    }

    @Override
    public void setProject(Project project) {
        DefaultProject p = (DefaultProject) project;
        setProject(project, p.getSnapshotVideoTrack());
    }

    @Override
    public void setProject(Project _project, VideoTrack videoTrack) {
        // A null track returns early and leaves the previous project and players as they were.
        if (videoTrack == null) {
            return;
        }
        Single<VideoTrack> s = Single.just(videoTrack);
        setProject(_project, s);
    }

    private void setProject(Project _project, Single<VideoTrack> s) {
        DefaultProject project = (DefaultProject) _project;
        this.project = project;

        sink.setVideoFrame(project.getWidth(), project.getHeight());

        if (project != null) {
            // -1 has every bit set and is passed as the change mask for the newly set project.
            sink.notifyContentChanged(project, -1);
        }

        // The music loads synchronously, while the video source arrives later through the async
        // snapshot.
        doUpdateMusicTrack();

        doUpdateVideoTimeline(s);
    }

    /**
     * @see CompositingPlayer#setShardMask(int)
     */
    @Override
    public void setShardMask(int mask) {
        this.shardMask = mask;
        sink.setShardMask(mask);
    }

    /**
     * @see CompositingPlayer#getShardMask()
     */
    @Override
    public int getShardMask() {
        return this.shardMask;
    }

    @Override
    public void pause() {
        setTargetPlaying(false);
    }

    @Override
    public void play() {
        setTargetPlaying(true);
    }

    /**
     * @see CompositingPlayer#seekTo(int)
     */
    @Override
    public boolean seekTo(int msec) {
        // The audio is seeked only when the video player accepted the seek.
        if (videoPlayer.seekTo(msec)) {
            doSeekAudioTrack(msec);
            return true;
        }
        return false;
    }

    private void doSeekAudioTrack(int msec) {
        if (project == null) {
            return;
        }
        DefaultProject p = project;
        AudioTrack musicTrack = ProjectCompat.getSnapshotAudioTrack(p, shardMask);

        if (musicTrack == null) {
            return;
        }

        int audioDuration = audioPlayer.getDuration();
        // A duration of zero or less is logged and skipped. This also keeps the modulo below from
        // dividing by zero.
        if (audioDuration <= 0) {
            Log.fw(TAG, "audio player not ready");
            return;
        }

        int videoTimelineStart = timelineOffsetMillis;
        // Before any video snapshot has set the offset, the music track's range start is used
        // instead.
        if (Integer.MAX_VALUE == timelineOffsetMillis) {
            videoTimelineStart = getAudioTrackStartMillis(musicTrack);
        }

        int p2 = msec + videoTimelineStart;

        // Example: msec 5000 with offset 2000 and an audio duration of 4000 gives 7000 % 4000 =
        // 3000, wrapping just as the looping audio does.
        int P2 = p2 % audioDuration;

        audioPlayer.seekTo(P2);
    }

    @Override
    public void close() {
        // The snapshot job is disposed first so its callback cannot touch players after they are
        // closed.
        Disposable task = this.videoTimelineJob;
        if (null != task) {
            task.dispose();
            this.videoTimelineJob = null;
        }
        videoPlayer.close();
        audioPlayer.close();
        sink.close();
    }

    @Override
    public void notifyContentChanged(int what) {

        DefaultProject p = project;
        if (p == null) {
            return;
        }

        // Any change bits within this mask are passed on to the compositor together with the
        // project.
        if (((what & 0x75cf)) != 0) {
            sink.notifyContentChanged(p, what);
        }

        if ((what & 0x200) != 0) {
            // If both this bit and 0x20 are set, the timeline is requested twice. The second
            // request disposes the first.
            doUpdateVideoTimeline();
        }

        if ((what & 0x20) != 0) {
            doUpdateVideoTimeline();
        }

        if ((what & 0x10) != 0) {
            doUpdateMusicTrack();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoPlayer.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoPlayer.setSurface(null);
    }

    private void doUpdateMusicTrack() {
        DefaultProject p = this.project;
        if (p == null) {
            return;
        }

        AudioTrack musicTrack = ProjectCompat.getSnapshotAudioTrack(p, shardMask);
        if (null == musicTrack) {
            // With no music track, both the source and the time editor are cleared.
            audioPlayer.setSource(null);
            audioPlayer.setTimeEditor(null);
        } else {
            audioPlayer.setSource(musicTrack.getPath());
            audioPlayer.setVolume(musicTrack.getVolume());
            audioPlayer.setMute(musicTrack.isMute());

            // The seeking time editor is built from the music track and applied to the audio
            // player.
            SeekingTimeEditor timeEditor = ProjectInterop.newSeekingTimeEditor(musicTrack);
            audioPlayer.setTimeEditor(timeEditor);
        }
    }

    private void doUpdateVideoTimeline() {
        DefaultProject p = this.project;
        if (p == null) {
            return;
        }

        doUpdateVideoTimeline(p.getSnapshotVideoTrack());
    }

    private void doUpdateVideoTimeline(Single<VideoTrack> videoSnapshot) {
        Disposable task = this.videoTimelineJob;
        if (null != task) {
            task.dispose();
            this.videoTimelineJob = null;
        }

        this.videoTimelineJob = videoSnapshot
                .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((track, error) -> onSnapshotVideoTrackResult(track, error));
    }

    private void onSnapshotVideoTrackResult(VideoTrack track, Throwable error) {
        // On error, the failure is reported to the tracker, and the video source and offset stay
        // as they were.
        if (null != error) {
            tracker.sendError(0, error);
            return;
        }

        videoTimelineJob = null;

        videoPlayer.setSource(track.getPath());
        videoPlayer.setVolume(track.getVolume());

        boolean mute = ProjectCompat.isMute(track);
        videoPlayer.setMute(mute);

        // The track's in-point is in seconds and is stored in milliseconds, so 1.25 becomes 1250.
        // This replaces the Integer.MAX_VALUE default that doSeekAudioTrack checks for.
        timelineOffsetMillis = (int) (track.getInPoint() * 1000);
    }

    @Override
    public void setLoop(boolean loop) {
        videoPlayer.setLoop(loop);
    }

    @Override
    public int getDurationMillis() {
        return videoPlayer.getDuration();
    }

    @Override
    public int getCurrentTimeMillis() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public int getCurrentTimeMillis(int type) {
        // 0: video track, 1: audio track
        switch (type) {
            case 0:
                return getCurrentTimeMillis();

            case 1:
                return audioPlayer.getCurrentPosition();

            default:
                // Any type other than 0 or 1 returns 0.
                return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        return videoPlayer.isPlaying();
    }

    @Override
    public boolean isCompleted() {
        return videoPlayer.isCompleted();
    }

    @Override
    public void setTargetRealized(boolean realized) {
        videoPlayer.setTargetRealized(realized);
        audioPlayer.setTargetRealized(realized);
    }

    @Override
    public boolean isTargetPlaying() {
        return videoPlayer.isTargetPlaying();
    }

    @Override
    public void setTargetPlaying(boolean playing) {
        videoPlayer.setTargetPlaying(playing);

        // Audio starts here only if the video is already playing. Otherwise onPrimaryStateChanged
        // starts or stops it when the video's state changes.
        if (videoPlayer.isPlaying()) {
            audioPlayer.setTargetPlaying(true);
        }
    }

    public void setVideoPath(String path) {
        // This sets the video source directly, without a snapshot, and leaves the timeline offset
        // unchanged.
        videoPlayer.setSource(path);
    }

    @Override
    public void setOutputSurface(SurfaceHolder holder) {
        // The output surface belongs to the compositor's output extension, not to the video
        // player.
        sink.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(holder);
    }

    @Override
    public void setOutputSurface(SurfaceHolder holder, int id) {
        sink.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(holder, id);
    }

    @Override
    public int getDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    @Nullable
    public <T extends Extension> T getExtension(@NonNull Class<T> extension) {
        return sink.getExtension(extension);
    }

    private int getAudioTrackStartMillis(AudioTrack musicTrack) {
        TimeEdit timeEdit = musicTrack.getTimeEdit();
        // Only a TimeRangeTimeEdit gives a start, converted from seconds to milliseconds, so 0.5
        // becomes 500. Any other edit, or none, gives 0.
        if (timeEdit instanceof TimeRangeTimeEdit) {
            float start = ((TimeRangeTimeEdit) timeEdit).getRangeStart();
            return (int) (start * 1000);
        } else {
            return 0;
        }
    }

}
