/*
 * Decides whether the video controller may start playback for a container: playback is allowed
 * unless the container's view is known, in which case a visibility check against the configured
 * threshold decides.
 */
package com.taobao.android.dinamicx.videoc.core.impl;

import android.view.View;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.android.dinamicx.videoc.core.IDXVideoManager;
import com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener;
import com.taobao.android.dinamicx.videoc.utils.ViewUtils;

public class DXVideoPlayValidator implements DXVideoController.VideoPlayValidator<ViewExposeData, IDXVideoListener> {
    /**
     * Visibility threshold passed to ViewUtils.calculateViewRectVisiblePercent.
     */
    private final float viewAreaPercent;

    public DXVideoPlayValidator(float viewAreaPercent) {
        this.viewAreaPercent = viewAreaPercent;
    }

    @Override
    public boolean onValidateVideoPlay(IDXVideoListener videoContainer, IDXVideoManager.VideoExtraData<ViewExposeData> videoExtraData) {
        // Without extra data there is nothing to measure, so playback is allowed.
        if (videoExtraData == null) {
            return true;
        }

        View containerView = videoExtraData.getVideoData().getView();
        if (containerView == null) {
            return true;
        }
        // The visibility check's result, given the stored threshold, is returned unchanged.
        return ViewUtils.calculateViewRectVisiblePercent(containerView, viewAreaPercent);
    }
}
