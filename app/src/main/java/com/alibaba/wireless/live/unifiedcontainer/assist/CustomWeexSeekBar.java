/*
 * Seek bar that maps the finger's x position to a 0–100 percentage of its width and reports drags
 * and releases to Weex2EventManager as positions in duration units. The duration and current time
 * arrive through seekTo, which leaves the thumb alone during a drag so player updates don't pull
 * it away from the finger. dispatchTouchEvent runs before onTouchEvent, announcing each touch
 * start and stopping parents from intercepting.
 */
package com.alibaba.wireless.live.unifiedcontainer.assist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomWeexSeekBar extends AppCompatSeekBar {

    private float currentMoveX;
    private float currentMoveY;
    private int currentVideoProgress;
    private int videoDuration;
    private float mDownX;
    private float mDownY;
    private float mSeekWidth;
    // seekBar 刻度值
    private int moveProgress;
    private int seekProgress;
    private float distanceX = 0;
    private float distanceY = 0;
    private float realMoveProgress = 0;
    private float realProgress = 0;
    private boolean isMoving = false;

    public CustomWeexSeekBar(Context context) {
        super(context);
    }

    public CustomWeexSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWeexSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mSeekWidth = getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // A down jumps the thumb to the touched point: on a 400 px bar, a touch at x = 100
                // gives 25. Unlike moves, this value is not clamped.
                seekProgress = (int) (mDownX / mSeekWidth * 100);
                moveProgress = seekProgress;
                setProgress(seekProgress);
                break;

            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                currentMoveX = event.getX();
                currentMoveY = event.getY();
                distanceX = currentMoveX - mDownX;
                distanceY = currentMoveY - mDownY;

                if (mSeekWidth != 0) {
                    moveProgress = (int) (currentMoveX / mSeekWidth * 100);
                }

                if (moveProgress < 0) {
                    moveProgress = 0;
                } else if (moveProgress > 100) {
                    moveProgress = 100;
                }

                // A mostly vertical move is returned unconsumed, without updating the thumb or
                // notifying.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    return false;
                }

                setProgress(moveProgress);
                // Converts the percentage back to duration units, so 25 with a duration of 200
                // gives 50. The duration stays 0 until seekTo first runs.
                realMoveProgress = ((moveProgress / 100.0f) * videoDuration);

                Weex2EventManager.getInstance().notifyBackwardProgressMove((int) realMoveProgress, currentMoveX, currentMoveY);
                // Returning here skips the base SeekBar move handling, so this code alone drives
                // the thumb during a drag.
                return true;

            case MotionEvent.ACTION_UP:
                isMoving = false;
                // Uses the last move value, so a tap without any move seeks to the tapped
                // position set on down.
                realProgress = (moveProgress / 100.0f) * videoDuration;

                Weex2EventManager.getInstance().notifyBackwardSeek((int) realProgress);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void seekTo(int progress, int currentTime, int duration) {
        currentVideoProgress = currentTime;
        videoDuration = duration;
        // The time and duration are still stored during a drag, so the next move and the release
        // compute with current values.
        if (isMoving) {
            return;
        }
        setProgress(progress);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent == null || ev == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Weex2EventManager.getInstance().notifyBackwardActionDown();
            // Asking the parent not to intercept keeps scrolling containers from taking over a
            // horizontal drag.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
