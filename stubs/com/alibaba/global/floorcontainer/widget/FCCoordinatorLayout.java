// Stand-in for the floor-container SDK view com.alibaba.global.floorcontainer.widget.FCCoordinatorLayout (not served):
// a CoordinatorLayout whose owner may take over the drawing of each child.
package com.alibaba.global.floorcontainer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class FCCoordinatorLayout extends CoordinatorLayout {

    public interface OnDrawChildListener {
        boolean drawChild(Canvas canvas, View child, long drawingTime);
    }

    private OnDrawChildListener onDrawChildListener;

    public FCCoordinatorLayout(Context context) {
        super(context);
    }

    public FCCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FCCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawChildListener(OnDrawChildListener listener) {
        onDrawChildListener = listener;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (onDrawChildListener != null) {
            return onDrawChildListener.drawChild(canvas, child, drawingTime);
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
