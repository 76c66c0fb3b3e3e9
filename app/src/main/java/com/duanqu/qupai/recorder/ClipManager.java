// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.recorder.ClipManager: the recording session's list of clips
// (the tree's VideoBean), with the minimum and maximum total duration (ms). It is the renderer's RecordListener: a started
// recording adds a clip in the CAPTURING state, a pause sets its length and makes it READY; each record event is passed on
// to the app's record listener and each clip change to the clip listeners. With no camera device here no recording starts,
// so the list stays empty and the listeners hear only the configuration and the clears the app asks for. Its listeners and
// clips are the tree's types, so it sits beside the tree classes it builds on here rather than in stubs/.
package com.duanqu.qupai.recorder;

import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.camera.RecordListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClipManager implements RecordListener {
    /** Told when the list or the configuration changes. */
    public interface Listener {
        void onClipListChange(ClipManager session);

        void onClipCreate(ClipManager session, VideoBean item);

        void onClipDelete(ClipManager session, VideoBean item);

        void onConfigurationChange(ClipManager session);
    }

    /** Told when one clip changes (its length or state). */
    public interface OnClipChangeListener {
        void onClipChange(ClipManager session, VideoBean clip);
    }

    private final ArrayList<VideoBean> clips = new ArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<OnClipChangeListener> clipChangeListeners = new CopyOnWriteArrayList<>();
    private RecordListener recordListener;
    private int minDuration;
    private int maxDuration;

    public ClipManager() { }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void addClipChangeListener(OnClipChangeListener listener) {
        if (listener != null && !clipChangeListeners.contains(listener)) clipChangeListeners.add(listener);
    }

    /** The app's listener, to which the record events are passed on. */
    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    public void setMinDuration(int ms) {
        this.minDuration = ms;
        notifyConfigurationChange();
    }

    public void setMaxDuration(int ms) {
        this.maxDuration = ms;
        notifyConfigurationChange();
    }

    public float getMinDuration() { return minDuration; }

    public float getMaxDuration() { return maxDuration; }

    /** The recorded clips, in order (a copy). */
    public List<VideoBean> getClipList() { return new ArrayList<>(clips); }

    public VideoBean[] getClipArray() { return clips.toArray(new VideoBean[0]); }

    public int getClipCount() { return clips.size(); }

    public VideoBean getClip(int index) { return clips.get(index); }

    /** Total length of the clips, ms. */
    public int getDuration() {
        long total = 0;
        for (VideoBean clip : clips) total += clip.videoTimes;
        return (int) total;
    }

    /** What may still be recorded before the maximum, ms (never below 0). */
    public int getRemainingDuration() {
        return Math.max(0, maxDuration - getDuration());
    }

    public boolean isMinDurationReached() {
        return getDuration() >= minDuration;
    }

    /** Marks the last clip SELECTED (about to be deleted) or back to READY. */
    public void setLastClipSelected(boolean selected) {
        if (clips.isEmpty()) return;
        VideoBean last = clips.get(clips.size() - 1);
        if (last.getState() == VideoBean.State.CAPTURING) return;
        last.setState(selected ? VideoBean.State.SELECTED : VideoBean.State.READY);
        notifyClipChange(last);
    }

    /** Removes the given clip if it is the last one; null removes whatever clip is last. */
    public void removeLastClip(VideoBean clip) {
        if (clips.isEmpty()) return;
        VideoBean last = clips.get(clips.size() - 1);
        if (clip != null && clip != last) return;
        clips.remove(clips.size() - 1);
        for (Listener l : listeners) l.onClipDelete(this, last);
        notifyListChange();
    }

    public void clear() {
        if (clips.isEmpty()) return;
        clips.clear();
        notifyListChange();
    }

    // RecordListener: the renderer's record events.

    @Override
    public void onSetupError() {
        if (recordListener != null) recordListener.onSetupError();
    }

    @Override
    public void onRecordStarted(long startTime, VideoBean videoBean) {
        if (videoBean != null) {
            videoBean.setState(VideoBean.State.CAPTURING);
            clips.add(videoBean);
            for (Listener l : listeners) l.onClipCreate(this, videoBean);
            notifyListChange();
        }
        if (recordListener != null) recordListener.onRecordStarted(startTime, videoBean);
    }

    @Override
    public void onRecordError() {
        if (recordListener != null) recordListener.onRecordError();
    }

    @Override
    public void onRecordPaused(long currentDuration, VideoBean videoBean) {
        if (videoBean != null && clips.contains(videoBean)) {
            videoBean.videoTimes = currentDuration;
            videoBean.setState(VideoBean.State.READY);
            notifyClipChange(videoBean);
        }
        if (recordListener != null) recordListener.onRecordPaused(currentDuration, videoBean);
    }

    @Override
    public void onRecordFrame(long pts) {
        if (recordListener != null) recordListener.onRecordFrame(pts);
    }

    @Override
    public void onRecordToMaxTimes() {
        if (recordListener != null) recordListener.onRecordToMaxTimes();
    }

    private void notifyListChange() {
        for (Listener l : listeners) l.onClipListChange(this);
    }

    private void notifyConfigurationChange() {
        for (Listener l : listeners) l.onConfigurationChange(this);
    }

    private void notifyClipChange(VideoBean clip) {
        for (OnClipChangeListener l : clipChangeListeners) l.onClipChange(this, clip);
    }
}
