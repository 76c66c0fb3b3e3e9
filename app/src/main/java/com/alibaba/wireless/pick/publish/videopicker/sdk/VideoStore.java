/*
 * Declares a video source that callers query page by page, getting a VideoListData result or an
 * MVVMException on failure.
 */
package com.alibaba.wireless.pick.publish.videopicker.sdk;

import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;

/**
 * 视频库接口
 */
public interface VideoStore {
    /**
     * Takes a page index and page size, plus day and duration limits, and returns that page's
     * videos.
     */
    VideoListData getVideos(final int pageIdx, final int pageSize, final int daysLimit, final int durationLimit) throws MVVMException;
}
