/*
 * Builds a single full-size Canvas child to hold pop-up content when constructed, and hands it out
 * through getCanvas; every constructor runs the same setup.
 */
package com.alibaba.wireless.popview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.monitor.procedure.ViewToken;

public class PopViewContainer extends FrameLayout {

    private Canvas mPageCanvas;//存放弹窗内容的画布容器

    public PopViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public PopViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PopViewContainer(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        // Marks this container with the value ignore_view under the monitor library's
        // ViewToken.APM_VIEW_TOKEN tag key.
        setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        mPageCanvas = new Canvas(context);
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPageCanvas, pageParams);
    }

    public Canvas getCanvas() {
        return mPageCanvas;
    }
}
