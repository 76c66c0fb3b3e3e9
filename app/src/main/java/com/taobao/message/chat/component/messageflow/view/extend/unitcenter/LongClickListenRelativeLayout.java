/*
 * Layout that detects a long press itself and reports it through OnLongPressListener.
 * dispatchTouchEvent starts a timer on ACTION_DOWN using the system long-press timeout on the
 * main-looper handler. The timer is cancelled when the finger moves beyond the touch slop or the
 * gesture ends first. When it fires, MyRunnable marks the press as long and calls the listener.
 * The ending UP, CANCEL or OUTSIDE event is then consumed, so children never see it.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.UiThread;

import com.taobao.message.uikit.view.RoundRectRelativeLayout;

public class LongClickListenRelativeLayout extends RoundRectRelativeLayout {

    private static final String TAG = "LongClickListenRelative";
    /**
     * -1 in both coordinates means no press is being tracked. ACTION_DOWN starts tracking only in
     * that state.
     */
    private float x = -1, y = -1;
    private boolean isLongClick;
    private OnLongPressListener onLongPressListener;

    Handler myHandler = new Handler(Looper.getMainLooper());
    private MyRunnable myRunnable = new MyRunnable();

    public LongClickListenRelativeLayout(Context context) {
        super(context);
    }

    public class MyRunnable implements Runnable {
        private MyRunnable() {}

        @Override
        public void run() {
            reset();
            isLongClick=true;
            if (onLongPressListener != null) {
                // The listener receives this layout and a null MotionEvent, since the callback
                // comes from the timer rather than from a touch.
                onLongPressListener.onLongPress(LongClickListenRelativeLayout.this,null);
            }
        }
    }

    private boolean isMove(MotionEvent ev) {
        // Movement is measured from the ACTION_DOWN position, separately on each axis, against the
        // scaled touch slop.
        return Math.abs(x - ev.getX()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || Math.abs(y - ev.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void reset() {
        x = -1;
        y = -1;
        // Removing the pending runnable is what cancels a long press that has not fired yet.
        myHandler.removeCallbacks(myRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && x == -1 && y == -1) {
            x = ev.getX();
            y = ev.getY();
            isLongClick=false;
            myHandler.postDelayed(myRunnable, ViewConfiguration.getLongPressTimeout());
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            reset();
            if (isLongClick) {
                isLongClick = false;
                // Returning true without calling super keeps the UP from reaching children, so a
                // long press does not also trigger a click.
                return true;
            }

        } else {
            if (isMove(ev)) {
                reset();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public LongClickListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongClickListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @UiThread
    public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
        this.onLongPressListener = onLongPressListener;
    }

    public interface OnLongPressListener {
        void onLongPress(View v,MotionEvent motionEvent);
    }
}
