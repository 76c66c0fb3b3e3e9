/*
 * Keeps a list of finished video clips plus at most one clip still being captured in _LastClip. A
 * recorder drives it in order: onRecordStarted sets the capturing clip, onRecordFrame updates its
 * running time, and onRecordPaused copies it into the list as READY and clears it. _Duration
 * caches the sum of the finished clips and is recomputed after each list change, while total
 * duration adds the capturing clip's time. Creation and deletion go to Listener, and time or
 * selection changes go to OnClipChangeListener.
 */
package com.taobao.av.ui.view.recordline;

import com.pnf.dex2jar5;
import com.taobao.av.util.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClipManager {
    private final ArrayList<OnClipChangeListener> _ClipChangeListenerList = new ArrayList<>();
    private final ArrayList<Listener> _ListenerList = new ArrayList<>();
    private int _MaxDuration;
    private int _MinDuration;
    private final ArrayList<VideoBean> videos = new ArrayList<>();
    private final int MinTime = 200;
    /**
     * Sum of videoTimes over the finished clips only; it is kept current by updateDuration.
     */
    private long _Duration = 0;
    /**
     * Non-null only between onRecordStarted and onRecordPaused.
     */
    private VideoBean _LastClip = null;

    public interface Listener {
        void onClipCreate(ClipManager clipManager, VideoBean videoBean);

        void onClipDelete(ClipManager clipManager, VideoBean videoBean);

        void onClipListChange(ClipManager clipManager);
    }

    public interface OnClipChangeListener {
        void onClipChange(ClipManager clipManager, VideoBean videoBean);
    }

    public void addClipChangeListener(OnClipChangeListener listener) {
        this._ClipChangeListenerList.add(listener);
    }

    public void addListener(Listener listener) {
        this._ListenerList.add(listener);
    }

    public List<VideoBean> getClipList() {
        // Returns the internal list itself, so edits made through it skip updateDuration and the
        // listeners.
        return this.videos;
    }

    public void onRecordStarted(VideoBean video) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        this._LastClip = video;
        this._LastClip.setState(VideoBean.State.CAPTURING);
        dispatchClipCreate(video);
    }

    public void onRecordFrame(long duration) {
        // Must only be called while a clip is capturing, since it writes to _LastClip without a
        // null check.
        this._LastClip.videoTimes = duration;
        dispatchClipChange(this._LastClip);
    }

    public void onRecordPaused() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (this._LastClip != null && this._LastClip.videoTimes >= 0) {
            // The finished clip is a new bean holding the file and time, while the capturing bean
            // passed to onRecordStarted is dropped.
            VideoBean video = new VideoBean();
            video.videoFile = this._LastClip.videoFile;
            video.videoTimes = this._LastClip.videoTimes;
            video.setState(VideoBean.State.READY);
            this.videos.add(video);
            this._LastClip = null;
            updateDuration();
            // Listeners receive the new READY bean, not the bean that was capturing.
            dispatchClipChange(this.videos.get(this.videos.size() - 1));
        }
    }

    public void setMaxDuration(int msec) {
        this._MaxDuration = msec;
    }

    public float getMaxDuration() {
        return this._MaxDuration;
    }

    public void setMinDuration(int msec) {
        this._MinDuration = msec;
    }

    public int getMinDuration() {
        return this._MinDuration;
    }

    public boolean isMinDurationReached() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        return getDuration() >= this._MinDuration;
    }

    public boolean isMaxDurationReached() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        return getDuration() >= this._MaxDuration;
    }

    public int getDuration() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // For example, finished clips of 3000 ms plus a capturing clip at 1200 ms give 4200.
        return (int) (this._Duration + getLastClipDuration());
    }

    private long getLastClipDuration() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (this._LastClip == null) {
            return 0L;
        }
        return this._LastClip.videoTimes;
    }

    private int getRemainingDuration() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // Only finished clips count here. For example, max 15000 and _Duration 14900 give 100,
        // which makes isReachJumpTime true.
        int rDuration = (int) (this._MaxDuration - this._Duration);
        return Math.max(rDuration, 0);
    }

    private void updateDuration() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        long duration = 0;
        Iterator<VideoBean> it = this.videos.iterator();
        while (it.hasNext()) {
            VideoBean video = it.next();
            duration += video.videoTimes;
        }
        this._Duration = duration;
    }

    public VideoBean[] getClipArray() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        return this.videos.toArray(new VideoBean[0]);
    }

    public VideoBean getClip(int index) {
        // An index equal to the list size returns the capturing clip, which may be null, so
        // indices 0 to getClipCount() - 1 cover both the finished clips and the capturing one.
        return index == this.videos.size() ? this._LastClip : this.videos.get(index);
    }

    public int getClipCount() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        return (this._LastClip == null ? 0 : 1) + this.videos.size();
    }

    public boolean isEmpty() {
        return this.videos.isEmpty();
    }

    public boolean isUnEmpty() {
        return !this.videos.isEmpty();
    }

    public void removeLastClip() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (!this.videos.isEmpty()) {
            VideoBean videoBean = this.videos.get(this.videos.size() - 1);
            this.videos.remove(this.videos.size() - 1);
            // The clip's file is deleted and the duration recomputed before listeners hear of the
            // deletion.
            FileUtils.deleteFile(videoBean.videoFile);
            updateDuration();
            dispatchClipDelete(videoBean);
        }
    }

    private long getLastClipTime() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (this.videos.isEmpty()) {
            // The -1 sentinel for an empty list makes isLastClipMinTime false when there are no
            // clips.
            return -1L;
        }
        VideoBean videoBean = this.videos.get(this.videos.size() - 1);
        return videoBean.videoTimes;
    }

    public void clear() {
        // Unlike removeLastClip, this deletes no files and notifies no listeners.
        this.videos.clear();
        updateDuration();
    }

    private void dispatchClipDelete(VideoBean video) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        Iterator<Listener> it = this._ListenerList.iterator();
        while (it.hasNext()) {
            Listener listener = it.next();
            listener.onClipDelete(this, video);
        }
    }

    private void dispatchClipCreate(VideoBean video) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        Iterator<Listener> it = this._ListenerList.iterator();
        while (it.hasNext()) {
            Listener listener = it.next();
            listener.onClipCreate(this, video);
        }
    }

    private void dispatchClipChange(VideoBean video) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        Iterator<OnClipChangeListener> it = this._ClipChangeListenerList.iterator();
        while (it.hasNext()) {
            OnClipChangeListener listener = it.next();
            listener.onClipChange(this, video);
        }
    }

    public void setLastClipSelected(boolean selected) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (!this.videos.isEmpty()) {
            VideoBean video = this.videos.get(this.videos.size() - 1);
            // Only the newest finished clip can be marked, and it goes back to READY when
            // deselected.
            video.setState(selected ? VideoBean.State.SELECTED : VideoBean.State.READY);
            dispatchClipChange(video);
        }
    }

    public boolean isLastClipMinTime() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // For example, a last clip of 150 ms or of exactly 200 ms gives true, and 201 ms gives
        // false.
        return getLastClipTime() >= 0 && getLastClipTime() <= 200;
    }

    public boolean isReachJumpTime() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        int remainingtime = getRemainingDuration();
        return remainingtime <= 200;
    }
}
