/*
 * A RelativeLayout that tells an optional listener about each finger lift inside it before normal
 * touch handling runs, so the callback fires even when a child consumes the touch.
 */
package com.taobao.message.chat.component.messageflow.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ListenClickRelativeLayout extends RelativeLayout {

    /**
     * Only one listener is held. Setting a new one replaces the old one, and null turns the
     * callback off.
     */
    private OnWrapClickListener onWrapClickListener;

    public ListenClickRelativeLayout(Context context) {
        super(context);
    }

    public ListenClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListenClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP matches. ACTION_CANCEL and secondary-pointer lifts do not fire the
        // listener. A lift after a drag or outside a child still does.
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            if(onWrapClickListener != null) {
                onWrapClickListener.onWarpClick(this);
            }
        }
        // The event is always passed on after the listener runs, so the listener observes touches
        // without consuming them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only delegates, so this layout intercepts exactly as a plain RelativeLayout would.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnWrapClickListener(OnWrapClickListener onWrapClickListener) {
        this.onWrapClickListener = onWrapClickListener;
    }

    public interface OnWrapClickListener {
        void onWarpClick(View wrapView);
    }

}
