/*
 * Provides a RelativeLayout that holds a video and consumes every touch event that reaches its own
 * onTouchEvent, unless a handler registered with InstrumentAPI returns another answer.
 */
package com.alibaba.wireless.mellerel.uikit.video;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 视频放置容器
 */
public class WNVideoContainer extends RelativeLayout{

    private static transient ISurgeon $surgeonFlag;

    public WNVideoContainer(Context context) {
        super(context);
    }

    /**
     * 拦截touch 事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture, so touches that no child handles stop here and are
        // not passed on to parent views.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event});
        }
        return true;
    }
}
