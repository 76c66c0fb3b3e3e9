/*
 * Adds a touch block to the SDK's live video view: while blocked, onTouchEvent consumes every
 * event and returns true without calling the parent handler. NormalVideoView turns the block on
 * when its controller enters full screen.
 */
package com.alibaba.wireless.weex.ui.component.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

public class AliTaoLiveVideoView extends TaoLiveVideoView {

    /**
     * Starts false, so touches reach the parent's handling until blockTouchEvent(true) is called.
     */
    private boolean mBlockTouchEvent = false;

    public AliTaoLiveVideoView(Context context) {
        super(context);
    }

    public AliTaoLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliTaoLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void blockTouchEvent(boolean block) {
        mBlockTouchEvent = block;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mBlockTouchEvent) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
