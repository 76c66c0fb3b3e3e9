/*
 * Holds the editing state for one session and sends editor events out to registered modules. The
 * constructor connects the timeline to the effect track editor and gets a thumbnailer from the
 * bootstrap. initialize() then loads the session's project into the model, the timeline and the
 * effect editor. setPlayer() passes the player to the same pair and routes its state, progress and
 * completion callbacks back here. Project edits go through ProjectCompat; afterwards the player is
 * told its content changed and data-binding observers get a property change.
 */
package com.taobao.taopai.business.edit;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.ArrayList;

public class EditorModel extends BaseObservable {
    private final SessionBootstrap bootstrap;
    private final SessionClient session;

    private CompositingPlayer player;
    private final Timeline timeline;
    private final EffectTrackEditor effectTrack;
    private Project project;
    private final Thumbnailer thumbnailer;

    /**
     * Last duration the player reported in its state callback, starting at 0. A change in this
     * value is what triggers onTimelineChanged.
     */
    private int durationMillis;

    /**
     * Modules in registration order. add does not check for duplicates, so a module added twice
     * gets every event twice, and remove drops only its first occurrence.
     */
    private final ArrayList<EditorModule> modules;

    private static final String TAG = "EditorModel";

    public EditorModel(SessionBootstrap bootstrap, SessionClient session) {
        this.modules = new ArrayList<>();
        this.timeline = new Timeline();
        this.effectTrack = new EffectTrackEditor();
        this.durationMillis = 0;
        this.session = session;

        this.bootstrap = bootstrap;

        this.effectTrack.setTimeline(timeline);
        // The thumbnailer is created once per model and is the one getThumbnailer returns.
        this.thumbnailer = bootstrap.createThumbnailer(session);
    }

    /**
     * Must run before the text, music, volume and video range methods, which pass the cached
     * project straight to ProjectCompat. Only the width, height, need-audio and font getters check
     * it for null.
     */
    public void initialize() {
        project = session.getProject();

        effectTrack.setProject(project);

        timeline.setProject(project);
    }

    public int getWidth() {
        return project == null ? 0 : project.getWidth();
    }

    public int getHeight() {
        return project == null ? 0 : project.getHeight();
    }

    public boolean getNeedAudio() {
        // Before initialize, the model reports that audio is needed.
        return project == null ? true : ProjectCompat.getNeedAudio(project);
    }

    public void addModule(EditorModule module) {
        modules.add(module);
    }

    public void removeModule(EditorModule module) {
        modules.remove(module);
    }

    public void save() {
        for (EditorModule module : modules) {
            module.save();
        }
    }

    public void videoCut() {
        for (EditorModule module : modules) {
            module.videoCut();
        }
    }

    public TrackGroup getFontModels() {
        if (project == null) {
            return null;
        }
        return ProjectCompat.getTextTrackGroup(project);
    }

    public void addTextLine(TextTrack line) {
        ProjectCompat.addTextTrack(project, line);
    }

    public void removeTextLine(TextTrack line) {
        ProjectCompat.removeTextTrack(project, line);
    }

    public void clearTextLines() {
        ProjectCompat.clearTextTrackGroup(project);
    }

    /**
     * Clears the music track, then asks a present player to reload with flag 16, the flag every
     * music change in this class uses. It then notifies binding property 1.
     */
    public void deleteMusicTrack() {
        ProjectCompat.clearAudioTrack(project);
        if (null != player) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(1);
    }

    public Timeline getTimeline() {
        return timeline;
    }

    /**
     * Reached through the player's progress callback. Modules are told first, then binding
     * property 4 fires.
     */
    public void onTimeChanged(MediaPlayer2 mediaPlayer, long time) {
        for (EditorModule module : modules) {
            module.onTimeChanged(mediaPlayer, time);
        }

        notifyPropertyChanged(4);
    }

    public void onPlayerStateChange(MediaPlayer2 timeLine) {
        for (EditorModule module : modules) {
            module.onPlayerStateChange(timeLine);
        }
    }

    /**
     * The session is notified before the modules.
     */
    public void onTimelineChanged() {
        session.notifyTimelineChanged();

        for (EditorModule module : modules) {
            module.onTimelineChanged();
        }
    }

    /**
     * The player must not be null, because its callbacks are registered on it directly. Calling
     * this again registers the callbacks on the new player and keeps only the latest reference.
     */
    public void setPlayer(CompositingPlayer compositingPlayer) {
        player = compositingPlayer;

        timeline.setPlayer(compositingPlayer);
        effectTrack.setPlayer(compositingPlayer);

        player.setOnStateChangedCallback(this::onPlayerStateChanged);
        player.setOnProgressCallback(this::onPlayerProgress);
        player.setOnCompletionCallback(this::onPrimaryCompletion);
    }

    public EffectTrackEditor getEffectTrack() {
        return effectTrack;
    }

    AudioTrack getMusicTrack() {
        return ProjectCompat.getAudioTrack(project);
    }

    @Bindable
    public float getMusicTrackStartTime() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        return ProjectCompat.getAudioTimeRangeStart(audioTrack);
    }
    /**
     * Converts the seconds value to milliseconds by truncation: 1.2345 s gives 1234.
     */
    public int getMusicTrackStartTimeMillis() {
        return (int) (getMusicTrackStartTime() * 1000);
    }

    @Bindable
    public boolean isPrimaryTrackMute() {
        return ProjectCompat.isPrimaryTrackAudioMute(project);
    }

    public void setPrimaryTrackMute(boolean value) {
        // Returning early on an unchanged value avoids a needless player reload and change
        // notification.
        if (this.isPrimaryTrackMute() == value) {
            return;
        }
        ProjectCompat.setPrimaryTrackAudioMute(project, value);
        if (null != player) {
            player.notifyContentChanged(32);
        }
        notifyPropertyChanged(3);
    }

    @Bindable
    public float getPrimaryTrackAudioVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(project);
    }

    public void setPrimaryTrackAudioVolume(float value) {
        // Uses exact float comparison, so only an identical value counts as unchanged.
        if (ProjectCompat.getPrimaryTrackAudioVolume(project) == value) {
            return;
        }
        ProjectCompat.setPrimaryTrackAudioVolume(project, value);
        if (null != player) {
            player.notifyContentChanged(32);
        }
        notifyPropertyChanged(6);
    }

    @Bindable
    public float getMusicTrackAudioVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(project);
    }

    /**
     * Music volume changes reload the player with flag 16, while primary-track volume and mute use
     * 32. Both volume setters notify binding property 6.
     */
    public void setMusicTrackAudioVolume(float value) {
        if (ProjectCompat.getMusicTrackAudioVolume(project) == value) {
            return;
        }
        ProjectCompat.setMusicTrackAudioVolume(project, value);
        if (null != player) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(6);
    }

    public boolean isMusicTrackEmpty() {
        return ProjectCompat.isEmpty(getMusicTrack());
    }

    public long getDurationMillis() {
        return ProjectCompat.getDurationMillis(project);
    }

    public float getDuration() {
        // Converts milliseconds to seconds, e.g. 15500 becomes 15.5.
        return getDurationMillis() / 1000.0F;
    }

    /**
     * 获取音乐音轨的时间长度：短于视频时按循环次数+2计算，否则为原长度*2
     */
    public int getMusicTrackDurationMillis() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (audioTrack == null) {
            return 0;
        }
        int content_audio_duration = ProjectCompat.getContentDurationMillis(audioTrack);
        int total_vedio_duration = getTimeline().getDurationMillis();
        if(content_audio_duration < total_vedio_duration)
        {
            // Worked example: 3000 ms of audio under a 10000 ms timeline gives ceil(3.33) = 4
            // loops, so (4 + 2) * 3000 = 18000 ms. 12000 ms of audio under the same timeline gives
            // 24000 ms.
            int count = (int)Math.ceil(total_vedio_duration/(float)content_audio_duration);
            return (count+2)*content_audio_duration;
        }
        else
        {
            return content_audio_duration*2;
        }
    }

    public String getMusicTrackDisplayName() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (audioTrack == null) {
            return null;
        }
        return audioTrack.getName();
    }

    public void setMusicTrack(MusicInfo music) {
        ProjectCompat.setAudioTrack(project, music);
        if (null != player) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(1);
    }

    /**
     * Start and duration set the audio time range in milliseconds, and scroll is stored
     * separately. Nothing happens when there is no music track. Binding property 2 fires
     * afterwards.
     */
    public void setMusicTrackStartTimeMillis(float startTimeMillis, float duration, float scroll) {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (audioTrack == null) {
            return;
        }
        ProjectCompat.setAudioTimeRangeMillis(audioTrack, startTimeMillis, duration);
        ProjectCompat.setScrollMillis(audioTrack, scroll);
        if (null != player) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(2);
    }

    /**
     * The player's duration is compared with the cached one, so the session and modules hear of a
     * timeline change only when the duration differs, e.g. a first report of 15000 after the
     * initial 0. The state is then forwarded and binding property 5 fires.
     */
    private void onPlayerStateChanged(MediaPlayer2 mediaPlayer2, int state, int extra) {
        int duration = mediaPlayer2.getDuration();
        if (this.durationMillis != duration) {
            this.durationMillis = duration;
            this.onTimelineChanged();
        }
        onPlayerStateChange(mediaPlayer2);
        notifyPropertyChanged(5);
    }

    private void onPlayerProgress(MediaPlayer2 mediaPlayer2, long time) {
        onTimeChanged(mediaPlayer2, time);
    }

    private void onPrimaryCompletion(MediaPlayer2 mediaPlayer2) {
        for (EditorModule module : modules) {
            module.onPrimaryCompletion();
        }
    }

    public TrackGroup getVideoTrackGroup() {
        // Reads the project from the session on each call rather than using the cached field. It
        // therefore works before initialize, as long as the session has a project.
        return ProjectCompat.getVideoTrackGroup(session.getProject());
    }

    public void setVideoTrack(boolean value) {
        ProjectCompat.setCutDelete(project, value);
    }

    public Thumbnailer getThumbnailer() {
        return thumbnailer;
    }

    public TimelineThumbnailer createTimelineThumbnailer() {
        return bootstrap.createTimelineThumbnailer(this.session);
    }

    public TextTrack createTextTrack() {
        return ProjectCompat.createTextTrack(project);
    }

    /**
     * Applies the new video range to the project document, then logs each remaining video track's
     * in-point, out-point and start time. The casts assume every child of the video group is a
     * VideoTrack. Returns true only when at least one track remains, and in that case also sets
     * the project's cut-delete flag to true.
     */
    public boolean setVideoTimeRangeMillis(long start, long duration) {

        TixelDocument document = project.getDocument();
        TrackGroup trackGroup = getVideoTrackGroup();

        ProjectCompat.setVideoTimeRangeMillis(document, trackGroup, start, duration);

        for (Node n : trackGroup.getChildNodes()) {
            VideoTrack track = (VideoTrack) n;
            Log.fe(TAG, "[%.3f -> %.3f) startTime=%.2f", track.getInPoint(), track.getOutPoint(), track.getStartTime());
        }

        boolean result = trackGroup.hasChildNodes();

        if (result) {
            setVideoTrack(true);
        }

        return result;
    }

}
