/*
 * Reports short video performance timings and cache hits as custom events on the "Page_ShortVideo"
 * page through DataTrack. Timing methods attach the current UT arguments from
 * VideoListInfoManager, and three of them drop samples of THRESHOLD_TIME or more, while the scroll
 * and cache methods report every value.
 */
package com.alibaba.wireless.video.performance;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.shortvideo.VideoListInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能评估相关的点
 */
public class PerformanceTrack {
    /**
     * Exclusive upper bound: a time of 4999 is sent, 5000 is dropped.
     */
    public static final long THRESHOLD_TIME = 5000;

    /**
     * 短视频进来渲染的时间
     */
    public static void trackCyberFirstRenderTime(long time) {
        if (time < THRESHOLD_TIME) {
            Map<String, String> args = new HashMap<>();
            // A fresh map is filled so the event gets its own map rather than the manager's.
            args.putAll(VideoListInfoManager.getInstance().getCurrentUTArgs());
            DataTrack.getInstance().customEvent("Page_ShortVideo", "shortVideoNavToCyberRenderTime", "", "" + time, args);
        }
    }

    /**
     * 播放首帧时间
     */
    public static void trackFirstFramePlayTime(long time) {
        if (time < THRESHOLD_TIME) {
            Map<String, String> args = new HashMap<>();
            args.putAll(VideoListInfoManager.getInstance().getCurrentUTArgs());
            DataTrack.getInstance().customEvent( "Page_ShortVideo", "shortVideoNavToPlayTime", "", "" + time, args);
        }
    }

    /**
     * 第一次加载数据的时间
     */
    public static void trackFirstDataLoadTime(long time, Map<String, String> map) {
        if (time < THRESHOLD_TIME) {
            Map<String, String> args = new HashMap<>();
            args.putAll(map);
            // Added after the caller's map, so UT arguments win on a shared key.
            args.putAll(VideoListInfoManager.getInstance().getCurrentUTArgs());
            DataTrack.getInstance().customEvent( "Page_ShortVideo", "shortVideoLoadDataTime", "", "" + time, args);
        }
    }

    /**
     * 翻页播放首帧时间
     */
    public static void trackScrollPlayTime(final long time) {
        // No threshold check here, so any scroll time, however long, is sent.
        Map<String, String> args = new HashMap<>();
        args.putAll(VideoListInfoManager.getInstance().getCurrentUTArgs());
        DataTrack.getInstance().customEvent( "Page_ShortVideo", "shortVideoScrollPlayTime", "", "" + time, args);
    }

    /**
     *  fromLocal是否使用缓存
     */
    public static void trackComponentDataApiHitCache(final boolean fromLocal) {
        // The flag becomes the string "true" or "false", with no extra arguments.
        DataTrack.getInstance().customEvent( "Page_ShortVideo", "componentApiHitCache", "", "" + fromLocal, null);
    }

    /**
     *  fromLocal是否使用缓存
     */
    public static void trackVideoListApiHitCache(final boolean fromLocal) {
        DataTrack.getInstance().customEvent( "Page_ShortVideo", "videoListApiHitCache", "", "" + fromLocal, null);
    }
}
