/*
 * A frame layout that the user drags inside its parent with a finger and that, when the gesture
 * ends, slides horizontally to the nearer left or right edge. onTouchEvent turns each move into a
 * delta for onDrag, and any later action hands off to onDragFinish. mDraggable gates all touch
 * handling, while mAnchorEnable only gates the edge snap. In each public method, when
 * InstrumentAPI reports that $surgeonFlag handles the method's key, the call goes there and the
 * method's own body is skipped.
 */
package com.alibaba.wireless.telmelia.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 可拖动的容器布局
 */
public class DraggableFrameLayout extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    protected boolean mDraggable = true;
    protected boolean mAnchorEnable = true;

    public DraggableFrameLayout(@NonNull Activity context) {
        super(context);
    }

    /**
     * 移动悬浮球
     */
    public void onDrag(float x, float y) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",
                    new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
            return;
        }
        float newX = getX() + x;
        float newY = getY() + y;

        // Each axis is checked on its own, and a step that would leave the parent drops that
        // axis's move rather than clamping it. For example, with parent width 1080, view width 200
        // and x at 850, a +50 step gives 900 > 880, so x stays at 850 while y may still move.
        int parentWith = ((ViewGroup) getParent()).getWidth();
        int parentHeight = ((ViewGroup) getParent()).getHeight();

        // 不能拖动到屏幕外
        if (newX >= 0 && newX <= parentWith - getMeasuredWidth()) {
            setX(newX);
        }

        if (newY >= 0 && newY <= parentHeight - getMeasuredHeight()) {
            setY(newY);
        }
    }

    /**
     * 完成拖动，吸附到左右边缘
     */
    public void onDragFinish() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",
                    new Object[]{this});
            return;
        }
        if (!mDraggable || !mAnchorEnable) {
            return;
        }

        // For example, with parent width 1080 (midline 540), x 100 and width 200, the center is
        // 200 and the distance is 340. The duration is 340 * 1000 / 540 = 629 ms in integer math,
        // and the view snaps to x 0.
        int center = (int) getX() + getWidth() / 2;
        FrameLayout frameLayout = (FrameLayout) getParent();

        int totalDistance = frameLayout.getWidth() / 2;
        int mobileDistance = Math.abs(totalDistance - center);

        // 动画时长与离中线的距离成正比，最长约 1000ms
        int animationTime = mobileDistance * 1000 / totalDistance;

        // A center exactly on the midline goes left. The right target is parent width minus view
        // width, so the view ends flush with the right edge.
        if (center <= totalDistance) {
            ObjectAnimator.ofFloat(this, "x", new float[]{getX(), 0}).setDuration(animationTime).start();
        } else {
            ObjectAnimator.ofFloat(this, "x", new float[]{getX(), frameLayout.getWidth() - getWidth()}).setDuration(animationTime).start();
        }
    }

    private float mPreTouchX;
    private float mPreTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3",
                    new Object[]{this, event})).booleanValue();
        }
        if (!mDraggable) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the deltas are not disturbed while setX and
                // setY move the view under the finger.
                mPreTouchX = event.getRawX();
                mPreTouchY = event.getRawY();

                // 拦截所有事件，否则收不到后续的 ACTION_MOVE 和 ACTION_UP
                return true;

            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - mPreTouchX;
                float y = event.getRawY() - mPreTouchY;

                onDrag(x, y);

                // Storing the current point makes each next delta incremental.
                mPreTouchX = event.getRawX();
                mPreTouchY = event.getRawY();

                break;

            // Every action other than down and move, including up and cancel, ends the drag.
            default:
                // 自动吸附功能
                onDragFinish();
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setAnchorEnable(boolean anchorEnable) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",
                    new Object[]{this, Boolean.valueOf(anchorEnable)});
            return;
        }
        mAnchorEnable = anchorEnable;
    }

    public void setDraggable(boolean draggable) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",
                    new Object[]{this, Boolean.valueOf(draggable)});
            return;
        }
        mDraggable = draggable;
    }
}
