/*
 * Holds one content view pinned to the bottom of the frame, at its natural size and raised by
 * UIConst.dp40.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.segment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

class AlbumSegmentView extends FrameLayout {

    public AlbumSegmentView(Context context) {
        super(context);
    }

    /**
     * Each call adds another child and does not remove views added earlier.
     */
    void initContent(View contentView) {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = UIConst.dp40;
        addView(contentView, layoutParams);
    }
}
