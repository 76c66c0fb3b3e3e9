package com.alibaba.wireless.video.tool.practice.business.mediapick.content;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the media pick tabs (images, videos): a frame that the tab fills with its pick grid.
 */
public class BaseMediaPickView extends FrameLayout {

    public BaseMediaPickView(Context context) {
        super(context);
    }
}
