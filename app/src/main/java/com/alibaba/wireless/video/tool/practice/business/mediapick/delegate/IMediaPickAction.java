/*
 * Paired callbacks that tell an implementor a LocalMedia item was picked or unpicked.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.delegate;

import com.taobao.android.mediapick.media.LocalMedia;

public interface IMediaPickAction {

    void handleMediaPick(LocalMedia media);

    void handleMediaUnpick(LocalMedia media);
}
