/*
 * Keeps the clips of a segmented recording session: one clip being recorded, held in
 * latestRecordingClip, and a list of finished clips. Most adds and removals are also applied to
 * the injected Project through ProjectCompat. Calls are expected in the order onRecordStarted, any
 * number of onRecordFrame, then onRecordPaused, which moves the recorded clip into the list.
 * Totals for finished clips are cached by updateDuration, and the getters add the clip in progress
 * on each read. Two listener lists are called synchronously: clip-change listeners get an index,
 * and create/delete listeners get the clip.
 */
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.utils.TPFileUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 拍摄片段管理器.
 */
public class TPClipManager {
    /**
     * Added to the limit in setMaxTimelineDuration as a tolerance, so a 15000 ms limit is stored
     * as 15500 ms.
     */
    public final static int DURATION_ERROR_VALUE = 500;//500ms
    /**
     * Seconds, summed from each finished clip's getDurationMicros in updateDuration.
     */
    private float timelineDuration;
    /**
     * A maxClipCount of zero or less means there is no clip limit, as hasUnlimitedClipCount shows.
     */
    private int mMaxDuration, maxClipCount;//ms
    private long mDuration;//已完成片段的累计时长, 不包括正在拍摄的那段
    public int minClipDuration;//每个片段的最短长度(ms)
    /**
     * Its index is always videos.size(), which is why getClip and getClipState treat that index as
     * the clip being recorded.
     */
    private TPVideoBean latestRecordingClip;//拍摄中，意味着这个是最后那段

    /**
     * Set by setMaxTimelineDuration and used to scale the remaining duration and the deprecated
     * getMaxDuration.
     */
    private float videoSpeed = 1.0f;

    private List<TPVideoBean> videos;

    private ArrayList<OnClipChangeListener> mClipChangeListenerList;
    private List<Listener> mListenerList;
    private final Project project;
    /**
     * Only read by getClipState, and only for the last finished clip.
     */
    private boolean lastSelected;//最后一段是否被选中

    @Inject
    public TPClipManager(Project project) {
        this.project = project;
        mClipChangeListenerList = new ArrayList<>();
        mListenerList = new ArrayList<>();
        videos = new ArrayList<>();
    }

    public void setMinClipRecordTime(int duration) {
        minClipDuration = duration;
    }

    /**
     * Converts milliseconds to seconds, so 3000 becomes 3.0.
     */
    public float getMinClipRecordDuration() {
        return minClipDuration / 1000.0f;
    }

    @Deprecated
    public int getMinClipRecordTime() {
        return minClipDuration;
    }

    public void setMaxClipCount(int count) {
        maxClipCount = count;
    }

    /**
     * 只保留外部指定索引的片段，其余片段从工程中移除.
     *
     * @param selection 要保留的片段索引
     */
    public void setSelection(int[] selection) {
        if (videos == null) {
            return;
        }
        // The current list is reused as the deletion list: each kept clip's slot is set to null,
        // so only clips to drop stay non-null when the list is passed, nulls included, to
        // removeMontageClips.
        final List<TPVideoBean> deleting = videos;
        final List<TPVideoBean> newSelection = new ArrayList<>();
        // The new order follows the selection array. Out-of-range indices are skipped, and so are
        // repeats, because their slot is already null. For example, four clips with selection {2,
        // 0, 2} keep clip 2 and then clip 0, and clips 1 and 3 are removed.
        for (int i : selection) {//should maintain the order
            if (i >= 0 && i < deleting.size()) {
                TPVideoBean video = deleting.get(i);
                if (video != null) {
                    deleting.set(i, null);
                    newSelection.add(video);
                }
            }
        }
        ProjectCompat.removeMontageClips(project, deleting);
        videos = newSelection;
        updateDuration();
    }

    /**
     * Clip-change listeners are not cleared here and stay registered.
     */
    public void destroy() {
        if (videos != null) {
            videos.clear();
        }

        if (mListenerList != null) {
            mListenerList.clear();
        }
    }

    public void addClipChangeListener(OnClipChangeListener listener) {
        mClipChangeListenerList.add(listener);
    }

    public void removeClipChangeListener(OnClipChangeListener listener) {
        mClipChangeListenerList.remove(listener);
    }

    public void addListener(Listener listener) {
        mListenerList.add(listener);
    }

    public void removeListener(Listener listener) {
        mListenerList.remove(listener);
    }

    public List<TPVideoBean> getClipList() {
        return videos;
    }

    /**
     * The result is a new list, so adding or removing in it leaves the manager's list unchanged,
     * but it holds the same bean objects.
     */
    public List<TPVideoBean> getCloneClipList() {
        List<TPVideoBean> ret = new ArrayList<>();
        ret.addAll(videos);
        return ret;
    }

    /**
     * 录制开始，开始新的段.
     *
     * @param output    视频地址
     * @param timeScale 时间比例，内部会变成 1 / timeScale
     */
    public void onRecordStarted(String output, float timeScale) {
        latestRecordingClip = new TPVideoBean();
        // The stored scale is the reciprocal of the argument, so a timeScale of 2 is stored as
        // 0.5.
        latestRecordingClip.timeScale = 1f / timeScale;
        latestRecordingClip.videoFile = output;
        dispatchClipCreate(latestRecordingClip);
    }

    /**
     * 传入新的视频时长.
     *
     * @param time ms
     */
    public void onRecordFrame(long time) {
        if (latestRecordingClip == null) {
            return;
        }
        // Replaces the value instead of adding to it, so time is the total elapsed milliseconds of
        // the current clip.
        latestRecordingClip.videoTimes = time;
        // The index videos.size() points listeners at the clip still being recorded.
        dispatchClipChange(videos.size());
    }

    /**
     * 拍摄暂停，这里就是拍摄完成，结束一段.
     * 校验后，update整个duration
     */
    public void onRecordPaused() {
        TPVideoBean clipBean = onRecordPausedInternal();
        if (clipBean == null) {
            return;
        }
        // After the append, videos.size() - 1 is the new clip's index, and the Project gets the
        // clip at the same position.
        ProjectCompat.addClip(project, videos.size() - 1, clipBean.videoFile, clipBean.getTimelineDurationUs());
    }

    private TPVideoBean onRecordPausedInternal() {
        // A clip with negative time was never recorded. Nothing is added in that case, and the
        // caller skips the Project update.
        if (latestRecordingClip == null || latestRecordingClip.videoTimes < 0) {
            return null;
        }
        //拍完，移除并添加
        TPVideoBean clipBean = new TPVideoBean(latestRecordingClip);
        videos.add(clipBean);

        // Clearing it before updateDuration and the dispatch keeps getters from counting the same
        // clip twice, once in the list and once as in progress.
        latestRecordingClip = null;
        updateDuration();
        dispatchClipChange(videos.size() - 1);
        return clipBean;
    }

    /**
     * Adds an existing file as a finished clip at normal speed without the start and pause cycle.
     * Any clip being recorded is dropped without a delete callback, and no create callback is
     * sent.
     */
    public void addTPVideoBean(String output) {
        TPVideoBean clipBean = new TPVideoBean();
        clipBean.videoFile = output;
        clipBean.timeScale = 1f;
        videos.add(clipBean);

        latestRecordingClip = null;
        updateDuration();
        dispatchClipChange(videos.size() - 1);
        ProjectCompat.addClip(project, videos.size() - 1, clipBean.videoFile, clipBean.getTimelineDurationUs());
    }

    public void setMaxTimelineDuration(int maxDuration, float timeScale) {
        mMaxDuration = maxDuration + DURATION_ERROR_VALUE;
        videoSpeed = timeScale;
    }

    @Deprecated
    public float getMaxDuration() {
        // Milliseconds multiplied by videoSpeed, while the other max getters ignore the speed.
        return mMaxDuration * videoSpeed;
    }

    public float getMaxTimelineDurationSeconds() {
        return mMaxDuration / 1000.0f;
    }

    @Deprecated
    public int getMaxTimelineDurationMillis() {
        return mMaxDuration;
    }

    public boolean isMaxDurationReached() {
        // Both sides are seconds, and the left side includes the clip being recorded.
        return getTimelineDuration() >= getMaxTimelineDurationSeconds();
    }


    public boolean hasUnlimitedClipCount() {
        return maxClipCount <= 0;
    }

    public boolean isMaxClipNumsReached() {
        if (hasUnlimitedClipCount()) {
            return false;
        }
        // A clip being recorded counts toward the limit. With a limit of 3, two finished clips
        // plus one in progress already reach it.
        final int lastClipNum = (latestRecordingClip == null ? 0 : 1);
        return videos.size() + lastClipNum >= maxClipCount;
    }

    public int getDuration() {
        // Raw milliseconds of finished clips plus the clip in progress, narrowed to int.
        return (int) (mDuration + getLastClipDurationMillis());
    }

    public float getDurationSeconds() {
        return (mDuration + getLastClipDurationMillis()) / 1000.0f;
    }

    public float getTimelineDuration() {
        return timelineDuration + getLastClipTimelineDuration();
    }

    private long getLastClipDurationMillis() {
        return latestRecordingClip == null ? 0 : latestRecordingClip.videoTimes;
    }

    private float getLastClipTimelineDuration() {
        return latestRecordingClip == null ? 0 : latestRecordingClip.getTimelineDuration();
    }

    private float getRemainingRecordDuration() {
        // Remaining timeline seconds multiplied by videoSpeed and clamped at zero. With a 15.5 s
        // limit, 10 s used and a speed of 2, this gives 11.
        return Math.max((getMaxTimelineDurationSeconds() - getTimelineDuration()) * videoSpeed, 0.0f);
    }

    /**
     * 累加所有已完成片段的时长(ms)与时间线时长(s)。
     */
    private void updateDuration() {
        long duration = 0;
        // Microseconds are summed as a long and converted to seconds only once, at the end.
        long timeDuration = 0;
        for (TPVideoBean videoBean : videos) {
            duration += videoBean.videoTimes;
            timeDuration += videoBean.getDurationMicros();
        }
        mDuration = duration;
        timelineDuration = timeDuration / 1000000.0f;
    }

    public ClipState getClipState(int index) {
        // Returns CAPTURING for index videos.size() even when nothing is being recorded.
        if (index == videos.size()) {
            return ClipState.CAPTURING;
        }
        if (index == videos.size() - 1) {//最后一个
            return lastSelected ? ClipState.SELECTED : ClipState.READY;
        }
        return ClipState.READY;
    }

    /**
     * 获取index对应的片段，index等于已完成片段数时返回正在拍摄的片段
     *
     * @param index 片段索引
     * @return 对应的片段
     */
    public TPVideoBean getClip(int index) {
        if (index == videos.size()) {
            return latestRecordingClip;
        }
        // An index outside 0..videos.size() throws from List.get.
        return videos.get(index);
    }

    public int getClipCount() {
        return (latestRecordingClip == null ? 0 : 1) + videos.size();
    }

    public boolean isEmpty() {
        // Counts finished clips only, while hasProgress also counts a clip being recorded.
        return videos == null || videos.isEmpty();
    }

    public boolean hasProgress() {
        return !isEmpty() || latestRecordingClip != null;
    }

    /**
     * Removes the last finished clip and its file, then removes the video track at the same index
     * from the Project. Nothing happens when there are no finished clips.
     */
    public void removeLastClip() {
        int index = removeLastClipInternal();
        if (index != -1) {
            ProjectCompat.removeVideoTrackByIndex(project, index);
        }
    }

    private int removeLastClipInternal() {
        if (videos.isEmpty()) {
            return -1;
        }
        int index = videos.size() - 1;
        TPVideoBean videoBean = videos.get(index);
        videos.remove(index);
        // The file is deleted before the totals are updated and before the delete listeners run,
        // so listeners see a bean whose file is already gone.
        TPFileUtils.deleteFile(videoBean.videoFile);
        updateDuration();
        dispatchClipDelete(videoBean);
        return index;
    }

    /**
     * Returns -1 when there are no finished clips, otherwise the last clip's milliseconds.
     */
    public long getLastClipTime() {
        if (videos.isEmpty()) {
            return -1;
        }
        TPVideoBean videoBean = videos.get(videos.size() - 1);
        return videoBean.videoTimes;
    }

    /**
     * Only empties the list and resets the totals. No listeners run, the Project is not changed
     * and no files are deleted.
     */
    public void clear() {
        videos.clear();
        updateDuration();
    }

    private void dispatchClipDelete(TPVideoBean bean) {
        for (Listener listener : mListenerList) {
            listener.onClipDelete(this, bean);
        }
    }

    private void dispatchClipCreate(TPVideoBean bean) {
        for (Listener listener : mListenerList) {
            listener.onClipCreate(this, bean);
        }
    }

    private void dispatchClipChange(int clipIndex) {
        for (OnClipChangeListener listener : mClipChangeListenerList) {
            listener.onClipChange(this, clipIndex);
        }
    }

    public void setLastClipSelected(boolean selected) {
        if (videos.isEmpty()) {
            return;
        }
        // The flag is not reset when clips are removed, so after removeLastClip the new last clip
        // shows the same state.
        lastSelected = selected;
        dispatchClipChange(videos.size() - 1);
    }

    public boolean isLastClipMinTime() {
        if (latestRecordingClip == null) {
            return false;
        }
        //if < 0, 那么应该是完全没录，直接放行，不提示时间不够
        return latestRecordingClip.videoTimes >= 0 && latestRecordingClip.videoTimes < minClipDuration;
    }

    public boolean isReachJumpTime() {
        final float remainingDuration = getRemainingRecordDuration();
        // True when less than one minimum-length clip fits in the time left. With a 3000 ms
        // minimum and 2.5 s left, this returns true.
        return remainingDuration < getMinClipRecordDuration() || remainingDuration <= 0.0f;
    }

    /**
     * The index can equal the finished-clip count, which means the clip being recorded.
     */
    public interface OnClipChangeListener {
        void onClipChange(TPClipManager manager, int clipIndex);
    }

    public interface Listener {
        void onClipDelete(TPClipManager manager, TPVideoBean deleting);

        void onClipCreate(TPClipManager manager, TPVideoBean latestRecordingClip);

    }
}
