/*
 * Turns a press and release into a click only when the finger stayed close and the press was
 * short, so a scroll over the view does not count as a click.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * 自定义click监听，为了防止布局滚动，在滚动过程，不算点击事件
 */

public class HostOnTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;
    private long lastTouchTime;
    private long intervalTime = 1000; // 在这个时间内,算作是点击事件
    private View.OnClickListener clickListener;

    public HostOnTouchListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Both rules must hold: under 1000 ms since the down and under 20dp of movement on
                // each axis; a 25dp drag or a 1.5 s hold gives no click.
                if (System.currentTimeMillis() - lastTouchTime < intervalTime) {
                    if (Math.abs(lastX - x) < DisplayUtil.dipToPixel(20) && Math.abs(lastY - y) < DisplayUtil.dipToPixel(20)) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                }
                break;
        }

        // Returning false never consumes the touch, leaving it to the view's own handling and to
        // its parents, such as a scrolling container.
        return false;
    }
}
