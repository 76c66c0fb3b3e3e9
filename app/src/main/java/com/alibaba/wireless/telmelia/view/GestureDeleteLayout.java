/*
 * Adds swipe-up-to-delete to the floating container. onInterceptTouchEvent feeds each event it
 * sees into a VelocityTracker, flags a delete when the upward speed during a move passes a
 * threshold, and reports the flag to the OnDeleteListener on up or cancel. It only watches and
 * returns whatever the parent class decides, so child views still receive the touches.
 */
package com.alibaba.wireless.telmelia.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;

/**
 * 支持手势删除的悬浮球容器布局
 */
public class GestureDeleteLayout extends FloatRootView {
    private static transient ISurgeon $surgeonFlag;

    private OnDeleteListener mOnDeleteListener;
    private VelocityTracker mVelocityTracker;

    private int mMaxVelocity;
    private int mPointerId;
    private boolean mDeleteWill;

    public GestureDeleteLayout(@NonNull Activity context, TelmeLiaConfig telmeLiaConfig) {
        super(context, telmeLiaConfig);
        // The system's maximum fling velocity caps the computed speeds.
        mMaxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    /**
     * 向 VelocityTracker 中添加事件
     */
    private void acquireVelocityTracker(final MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",
                    new Object[]{this, event});
            return;
        }
        // The tracker is obtained lazily and recycled on up or cancel, so each gesture starts with
        // a fresh one.
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 释放 VelocityTracker
     */
    private void releaseVelocityTracker() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",
                    new Object[]{this});
            return;
        }
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2",
                    new Object[]{this, event})).booleanValue();
        }
        // Move events reach this method only while a child is handling the gesture; otherwise the
        // framework sends them straight to onTouchEvent and no delete is detected.
        int action = event.getAction();
        // 向VelocityTracker添加事件
        acquireVelocityTracker(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Velocity is later read for the id of the first finger from the down event.
                mPointerId = event.getPointerId(0);
                mDeleteWill = false;

                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, the flag stays set until the next down, so slowing down later in the
                // gesture does not cancel the delete.
                if (mDeleteWill) {
                    break;
                }

                // Units of 1000 give pixels per second. Y grows downward, so an upward swipe is
                // negative and anything at or below -2500 counts.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                float yVelocity = mVelocityTracker.getYVelocity(mPointerId);
                // 向上的手势速度达到2500就认为要删除该悬浮球
                mDeleteWill = yVelocity <= -2500;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                // onDelete fires at most once per gesture, after the tracker has been released.
                if (mDeleteWill && mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete();
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",
                    new Object[]{this, listener});
            return;
        }
        this.mOnDeleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
