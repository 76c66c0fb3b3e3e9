/*
 * Edits a project's audio: the music ("external") track and its volume, time range and scroll,
 * plus the primary ("internal") track's volume. Reads and writes go through ProjectCompat on the
 * project given at construction. After each change the CompositorContext, when present, is told to
 * refresh playback, and then data-binding observers are notified with a numeric property id. The
 * volume setters return early when the stored value is unchanged, so they fire no notifications in
 * that case.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.dom.v1.AudioTrack;

public class AudioEditor extends BaseObservable implements IMediaEditor {

    private CompositorContext mCompositor;

    private Project project;

    public AudioEditor(Project project, CompositorContext mCompositor) {
        this.project = project;
        this.mCompositor = mCompositor;
    }

    @Override
    public void commit() {

    }

    /**
     * A null info clears the music track. Otherwise a new track is built from info and replaces
     * the current one. In both cases the compositor is refreshed before observers get id 1.
     */
    public void setExternalSource(MusicInfo info) {
        if (info == null) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack musicTrack = ProjectCompat.createAudioTrack(project);
            ProjectCompat.set(musicTrack, info);
            ProjectCompat.setAudioTrack(project, musicTrack);
        }

        if (mCompositor != null) {
            mCompositor.audioTrackChange();
        }
        notifyPropertyChanged(1);

    }

    /**
     * Returns null both when there is no music track and when the track has no path, so callers
     * can treat the two cases alike.
     */
    public MusicInfo getExternalSource() {
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (track == null || track.getPath() == null) {
            return null;
        }
        return ProjectCompat.toMusicInfo(track);
    }

    public boolean isExternalSourceEmpty() {
        // getExternalSource runs twice, and each call converts the track to a new MusicInfo. The
        // result is true for no source, or for a source whose filePath is null or "".
        return getExternalSource() == null || TextUtils.isEmpty(getExternalSource().filePath);
    }

    public void setExternalVolume(float volume) {
        // Exact float comparison: setting 0.5f when 0.5f is stored does nothing, while 0.50001f
        // goes through.
        if (ProjectCompat.getMusicTrackAudioVolume(project) == volume) {
            return;
        }

        ProjectCompat.setMusicTrackAudioVolume(project, volume);
        if (mCompositor != null) {
            mCompositor.audioTrackChange();
        }

        notifyPropertyChanged(7);
    }

    /**
     * Does nothing when there is no music track. startTime and duration set the track's time
     * range, and scroll sets its scroll offset.
     */
    public void setAudioInterval(float startTime, float duration, float scroll) {
        AudioTrack musicTrack = ProjectCompat.getAudioTrack(project);
        if (musicTrack == null) {
            return;
        }
        ProjectCompat.setAudioTimeRangeMillis(musicTrack, startTime, duration);
        ProjectCompat.setScrollMillis(musicTrack, scroll);
        if (mCompositor != null) {
            mCompositor.audioTrackChange();
        }
        notifyPropertyChanged(2);

    }

    public float getExternalVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(project);
    }


    public void setInternalVolume(float volume) {

        if (ProjectCompat.getPrimaryTrackAudioVolume(project) == volume) {
            return;
        }

        ProjectCompat.setPrimaryTrackAudioVolume(project, volume);

        if (mCompositor != null) {
            // The primary track gets its own refresh call, separate from audioTrackChange.
            mCompositor.primaryAudioTrackChange();
        }

        notifyPropertyChanged(6);
    }


    public float getInternalVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(project);
    }

    public boolean extendInternal() {
        // A missing project counts as needing audio.
        return project == null || ProjectCompat.getNeedAudio(project);
    }


    public void setMutePreview(Boolean mute) {
        if (mCompositor != null) {
            mCompositor.muteMuiscPreview(mute);
        }
    }

    public void setRecordMusicSeekTo(int time) {
        // Needs a non-null compositor, because this call and the next have no null check.
        mCompositor.setRecordMusicSeekTo(time);
    }

    public void setMusicPlayingInPreview(boolean isPreview) {
        mCompositor.setMusicPlayingInPreview(isPreview);
    }

    @Override
    public String getType() {
        return AudioEditor.class.getName();
    }
}
