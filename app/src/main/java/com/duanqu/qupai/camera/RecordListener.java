package com.duanqu.qupai.camera;

import com.duanqu.qupai.bean.VideoBean;

/**
 * 录制过程状态回调，在QupaiRecorder内部直接调用。
 */
public interface RecordListener {
    /**
     *相机初始化出错
     */
    public void onSetupError();

    /**
     * 录制开始,返回视频信息
     * @param startTime
     * @param videoBean
     */
    public void onRecordStarted(long startTime, VideoBean videoBean);

    /**
     * 录制出错
     */
    public void onRecordError();

    /**
     * 录制暂停,返回当前已录制时间和视频信息
     * @param currentDuration
     * @param videoBean
     */
    public void onRecordPaused(long currentDuration,VideoBean videoBean);

    /**
     * 录制计时更新,返回当前已录制时间
     * @param pts
     */
    public void onRecordFrame(long pts);

    /**
     * 视频已经到达最长录制时间
     */
    public void onRecordToMaxTimes();
}
