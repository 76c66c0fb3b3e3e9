package com.alibaba.wireless.cbumessage.widget.chat.media;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.message.uibiz.mediaviewer.view.ZoomImageView;

/**
 * The zoomable image of the media preview, made long-clickable so that a long press on the image
 * reaches its touch listener's onLongTouch (the save/forward menu) instead of being dropped.
 */
public class LongClickableZoomImageView extends ZoomImageView {

    public LongClickableZoomImageView(Context context) {
        super(context);
        setLongClickable(true);
    }

    public LongClickableZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(true);
    }
}
