/*
 * Single callback contract that lets a content page narrow its shown media to one chosen bucket.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content;

import com.taobao.android.mediapick.media.MediaBucket;

public interface IMediaPickBucketAction {
    /**
     * 过滤桶的行为
     * @param mediaBucket 桶对象
     */
    public void filterBucket(MediaBucket mediaBucket);
}
