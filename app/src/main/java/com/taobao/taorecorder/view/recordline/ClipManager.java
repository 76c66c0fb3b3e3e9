/*
 * Tracks recorded clips: the clip being captured is held apart as the live clip while frames
 * update its length, and on pause a READY copy of it is appended to the finished list. Total
 * duration is a cached sum over finished clips plus the live clip's length, checked against the
 * min and max limits. Listener receives clip creation and deletion. OnClipChangeListener receives
 * each frame, pause and selection change, so a view can redraw through getClip and getClipCount.
 */
package com.taobao.taorecorder.view.recordline;

import com.taobao.taorecorder.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ClipManager {

    /**
     * Threshold in the same units as videoTimes, used to judge a short last clip and a nearly full
     * recording.
     */
    public static final int MinTime = 200;

    private final ArrayList<OnClipChangeListener> _ClipChangeListenerList = new ArrayList<OnClipChangeListener>();

    private final ArrayList<Listener> _ListenerList = new ArrayList<Listener>();

    private final ArrayList<VideoBean> videos = new ArrayList<VideoBean>();

    private int _MaxDuration;

    private int _MinDuration;

    private VideoBean _LastClip;

    /**
     * Cached sum of the finished clips' videoTimes, refreshed only by updateDuration, so it leaves
     * out the live clip.
     */
    private long _Duration;

    public void addClipChangeListener(OnClipChangeListener listener) {
        _ClipChangeListenerList.add(listener);
    }

    public void addListener(Listener listener) {
        _ListenerList.add(listener);
    }

    public List<VideoBean> getClipList() {
        return videos;
    }

    /**
     * Must come before onRecordFrame, which dereferences _LastClip and would throw
     * NullPointerException without it.
     */
    public void onRecordStarted(VideoBean vb) {
        _LastClip = vb;
        _LastClip.setState(VideoBean.State.CAPTURING);
        dispatchClipCreate(vb);
    }

    /**
     * partTimes replaces the live clip's length rather than adding to it, so it must be the clip's
     * total so far.
     */
    public void onRecordFrame(long partTimes) {
        _LastClip.videoTimes = partTimes;
        dispatchClipChange(_LastClip);
    }
    
    /**
     * Ignores a pause with no live clip or a negative length; otherwise it stores a separate READY
     * object and clears _LastClip before recomputing the total, so the live clip is not counted
     * twice.
     */
    public void onRecordPaused() {
        if (_LastClip == null
                || _LastClip.videoTimes < 0)
            return;
        VideoBean vb = new VideoBean();
        vb.videoFile = _LastClip.videoFile;
        vb.videoTimes = _LastClip.videoTimes;
        vb.setState(VideoBean.State.READY);
        videos.add(vb);
        _LastClip = null;
        updateDuration();
        dispatchClipChange(vb);
    }

    public void setMaxDuration(int duration) {
        _MaxDuration = duration;
    }

    public float getMaxDuration() {
        return _MaxDuration;
    }

    public void setMinDuration(int duration) {
        _MinDuration = duration;
    }

    public int getMinDuration() {
        return _MinDuration;
    }

    public boolean isMinDurationReached() {
        return getDuration() >= _MinDuration;
    }

    public boolean isMaxDurationReached() {
        return getDuration() >= _MaxDuration;
    }

    /**
     * Example: finished clips of 3000 and 2000 plus a live clip at 1500 give 6500.
     */
    public int getDuration() {
        return (int) (_Duration + getLastClipDuration());
    }

    private long getLastClipDuration() {
        return _LastClip == null ? 0 : _LastClip.videoTimes;
    }

    /**
     * Counts only finished clips and is clamped at zero: with max 10000 and a finished total of
     * 10400 this returns 0.
     */
    public int getRemainingDuration() {
        return Math.max((int) (_MaxDuration - _Duration), 0);
    }

    private void updateDuration() {
        long duration = 0;
        for (VideoBean item : videos) {
            duration += item.videoTimes;
        }
        _Duration = duration;
    }

    public VideoBean[] getClipArray() {
        return videos.toArray(new VideoBean[0]);
    }

    /**
     * An index equal to the finished count returns the live clip, which may be null; indexes 0 to
     * size-1 return finished clips, matching getClipCount.
     */
    public VideoBean getClip(int ix) {
        return ix == videos.size() ? _LastClip : videos.get(ix);
    }

    public int getClipCount() {
        return (_LastClip == null ? 0 : 1) + videos.size();
    }
    
    public boolean isEmpty() {
        return videos.isEmpty();
    }
    
    public boolean isUnEmpty() {
        return !videos.isEmpty();
    }

    /**
     * Drops the newest finished clip, deletes its file and reports it through onClipDelete; the
     * live clip is left alone.
     */
    public void removeLastClip() {
        if (!videos.isEmpty()) {
            VideoBean last = videos.get(videos.size() - 1);
            videos.remove(videos.size() - 1);
            FileUtils.deleteFile(last.videoFile);
            updateDuration();
            dispatchClipDelete(last);
        }
    }

    /**
     * Returns -1 when there is no finished clip, so callers can tell an empty list from a
     * zero-length clip.
     */
    private long getLastClipTime() {
        long times = -1;
        if (videos.isEmpty()) {
            times = -1;
        } else {
            VideoBean lastBean = videos.get(videos.size() - 1);
            times = lastBean.videoTimes;
        }
        return times;
    }

    /**
     * Empties the list without deleting files or notifying any listener.
     */
    public void clear() {
        videos.clear();
        updateDuration();
    }

    private void dispatchClipDelete(VideoBean vb) {
        for (Listener l : _ListenerList)
            l.onClipDelete(this, vb);
    }

    private void dispatchClipCreate(VideoBean vb) {
        for (Listener l : _ListenerList)
            l.onClipCreate(this, vb);
    }

    private void dispatchClipChange(VideoBean vb) {
        for (OnClipChangeListener l : _ClipChangeListenerList) {
            l.onClipChange(this, vb);
        }
    }

    /**
     * Switches the newest finished clip between SELECTED and READY and notifies change listeners;
     * it does nothing when the list is empty.
     */
    public void setLastClipSelected(boolean value) {
        if (!videos.isEmpty()) {
            VideoBean last = videos.get(videos.size() - 1);
            last.setState(value ? VideoBean.State.SELECTED
                    : VideoBean.State.READY);
            dispatchClipChange(last);
        }
    }

    public interface Listener {
        void onClipCreate(ClipManager cm, VideoBean vb);

        void onClipListChange(ClipManager cm);

        void onClipDelete(ClipManager cm, VideoBean vb);
    }

    public interface OnClipChangeListener {
        void onClipChange(ClipManager cm, VideoBean vb);
    }

    /**
     * 最后一段是否不超过最小时间
     */
    public boolean isLastClipMinTime() {
        // True for a last finished clip of length 0 to MinTime inclusive; false on an empty list,
        // because getLastClipTime then gives -1.
        return getLastClipTime() >= 0 && getLastClipTime() <= MinTime;
    }

    /**
     * 是否快结束了
     */
    public boolean isReachJumpTime() {
        // Example: with max 10000 and a finished total of 9850, 150 remains, which is at most
        // MinTime, so this is true.
        return getRemainingDuration() <= MinTime;
    }
}
