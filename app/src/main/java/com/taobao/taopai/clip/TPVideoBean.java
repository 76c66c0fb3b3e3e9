/*
 * Holds one recorded clip's file name, its raw length in milliseconds and its speed factor, and
 * derives scaled durations from them in microseconds or seconds.
 */
package com.taobao.taopai.clip;

import java.util.concurrent.TimeUnit;

/**
 * 代表每个clip的保存文件、长度等相关信息
 */
@Deprecated
public class TPVideoBean {
    /**
     * 该片段的视频名字
     */
    public String videoFile;
    /**
     * 该片段的时间长度毫秒为单位
     */
    public long videoTimes;

    /**
     * 如果有加速功能, 保存的时候这里不为1
     */
    public float timeScale = 1;

    public TPVideoBean(TPVideoBean tpVideoBean) {
        videoFile = tpVideoBean.videoFile;
        videoTimes = tpVideoBean.videoTimes;
        timeScale = tpVideoBean.timeScale;
    }

    public TPVideoBean() {}

    /**
     * 按timeScale换算后的持续时间
     *
     * @return Micro
     */
    public long getDurationMicros() {
        // The scaled length is truncated to whole milliseconds before conversion, e.g. 1500 ms at
        // scale 1.5 gives 2250 ms, then 2,250,000 µs.
        return TimeUnit.MILLISECONDS.toMicros((long) (videoTimes * timeScale));
    }

    public float getTimelineDuration() {
        // Seconds, e.g. 2000 ms at scale 1 gives 2.0.
        return videoTimes * timeScale / 1000f;
    }

    public long getTimelineDurationUs() {
        // Scales to microseconds before truncating, so fractional milliseconds survive, unlike
        // getDurationMicros.
        return (long) (videoTimes * timeScale * 1000f);
    }

    @Override
    public String toString() {
        return "[videoFile:" + videoFile + ",videoTimes:" + videoTimes + "]";
    }
}
