/*
 * Callback contract for handing a list of selected LocalMedia items to an implementor.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.delegate;

import com.taobao.android.mediapick.media.LocalMedia;

import java.util.List;

public interface IImageSync {
    void syncSelectedImageList(List<LocalMedia> mediaList);
}
