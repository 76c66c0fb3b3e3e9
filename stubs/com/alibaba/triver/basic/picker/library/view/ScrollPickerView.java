// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.picker.library.view.ScrollPickerView:
// a wheel picker over a RecyclerView with a ScrollPickerAdapter. It is as tall as the adapter's visible rows, settles
// on whole rows, styles the row in the selected slot through the adapter and reports it when scrolling ends; outside
// the Taobao style (setTbPicker) it draws the divide lines around the selected slot.
package com.alibaba.triver.basic.picker.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.triver.basic.picker.library.adapter.ScrollPickerAdapter;

public class ScrollPickerView extends RecyclerView {
    private final Paint mLinePaint = new Paint();
    private boolean mTbPicker;
    private int mItemHeight;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** The Taobao style: no divide lines, the caller marks the selected row itself. */
    public void setTbPicker(boolean tbPicker) {
        mTbPicker = tbPicker;
        invalidate();
    }

    private ScrollPickerAdapter<?> pickerAdapter() {
        Adapter<?> adapter = getAdapter();
        return adapter instanceof ScrollPickerAdapter ? (ScrollPickerAdapter<?>) adapter : null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        ScrollPickerAdapter<?> adapter = pickerAdapter();
        if (adapter != null && getChildCount() > 0) {
            View first = getChildAt(0);
            if (first.getMeasuredHeight() > 0) {
                mItemHeight = first.getMeasuredHeight();
                setMeasuredDimension(getMeasuredWidth(), mItemHeight * adapter.getVisibleItemNumber());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateSelection(false);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mItemHeight <= 0 || getChildCount() == 0) {
            return;
        }
        int top = getChildAt(0).getTop();
        // Settle on the nearer whole row; once nothing is left to move, report the selection.
        int dy = -top > mItemHeight / 2 ? mItemHeight + top : top;
        if (dy != 0) {
            smoothScrollBy(0, dy);
        } else {
            updateSelection(true);
        }
    }

    private void updateSelection(boolean report) {
        ScrollPickerAdapter<?> adapter = pickerAdapter();
        if (adapter == null || getChildCount() == 0 || mItemHeight <= 0) {
            return;
        }
        // The selected slot is the row whose middle falls in the band offset..offset+1 rows from the top.
        int slotTop = adapter.getSelectedItemOffset() * mItemHeight;
        View selected = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int middle = (child.getTop() + child.getBottom()) / 2;
            boolean isSelected = middle >= slotTop && middle < slotTop + mItemHeight;
            adapter.updateView(child, isSelected);
            if (isSelected) {
                selected = child;
            }
        }
        if (report && selected != null) {
            adapter.onSelected(selected);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        ScrollPickerAdapter<?> adapter = pickerAdapter();
        if (mTbPicker || adapter == null || mItemHeight <= 0) {
            return;
        }
        mLinePaint.setColor(adapter.getDivideLineColor());
        float top = adapter.getSelectedItemOffset() * mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }
}
