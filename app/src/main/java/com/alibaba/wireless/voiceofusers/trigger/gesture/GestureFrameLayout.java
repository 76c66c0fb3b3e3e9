/*
 * Overlay view that sits beside an activity's content and sends each touch event to a long-press
 * detector first. Unless the detector consumes the event, the overlay passes it on to its sibling
 * views. The overlay takes its size from the first sibling and reports a detected long press to
 * the trigger callback with the owning detector.
 */
package com.alibaba.wireless.voiceofusers.trigger.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.voiceofusers.trigger.ITriggerCallback;

public class GestureFrameLayout extends FrameLayout implements GestureLongPress.Callback {

    private GestureDetector mDetector;

    private ITriggerCallback mCallback;

    private ViewGroup parentView;

    private GestureLongPress mLongPressDetector;

    public GestureFrameLayout(Context context, ITriggerCallback callback, GestureDetector detector) {
        super(context);
        mCallback = callback;
        mDetector = detector;
        mLongPressDetector = new GestureLongPress(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Once a long press has fired, the rest of that gesture is consumed here and the
            // siblings no longer receive it.
            if (mLongPressDetector.handleTouch(ev)) {
                return true;
            }
            // parentView is set only during the first measure, so events that arrive before then
            // skip forwarding.
            if (parentView != null && parentView.getChildCount() > 0) {
                View child;
                for (int i = 0; i < parentView.getChildCount(); i++) {
                    child = parentView.getChildAt(i);
                    if (child != this && child.dispatchTouchEvent(ev)) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        // Any exception from the detector or a sibling is swallowed, and the event still falls
        // back to normal frame dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }
        if (parentView != null && parentView.getChildCount() > 0) {
            setMeasuredDimension(parentView.getChildAt(0).getMeasuredWidth(), parentView.getChildAt(0).getMeasuredHeight());
        }
    }

    @Override
    public void onLongPressDetected() {
        mCallback.onFeedbackStart(mDetector);
    }
}
