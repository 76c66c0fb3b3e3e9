/*
 * A ListView that pins a separate "cross" view across the top edge of one of its own rows (the
 * dock row) and draws that view over the list in dispatchDraw. setCrossItemView supplies the view,
 * a tag key and a string value. onLayout and dispatchDraw then search the current children for the
 * row whose tag under that key equals the value, and cache it as the dock. The cross view is never
 * a child, so onMeasure measures it and dispatchDraw lays it out and draws it by hand. Each method
 * first asks InstrumentAPI whether its key is supported; if so, it passes the call to $surgeonFlag
 * and skips its own body.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.alibaba.wireless.widget.pulltorefresh.EmptyViewMethodAccessor;

public class ListViewEx extends ListView implements ItemViewHelper, EmptyViewMethodAccessor {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Drawn by this list but never added as a child, so ListView gives it no measure or layout
     * pass of its own.
     */
    private View mCrossItemView;
    /**
     * The child row whose top edge the cross view is centred on. findDockView finds it and it is
     * reused while non-null.
     */
    private View mDockView;
    /**
     * Tag key and expected value that identify the dock row. The row's tag under this key must be
     * equal, by equals, to mCrossItemValue.
     */
    private int mCrossItemTag;
    private String mCrossItemValue;
    /**
     * Cached measured size of the cross view. A height of 0 makes onMeasure measure it again.
     */
    private int mCrossItemViewWidth;
    private int mCrossItemViewHeight;

    public ListViewEx(Context context) {
        super(context);
    }

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewEx(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,widthMeasureSpec,heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int crossHeightSpec;
        // Measures again only when nothing has been measured yet (height 0) or the cross view
        // requested layout, so ordinary list measures reuse the cached size.
        if (mCrossItemView != null && (mCrossItemViewHeight == 0 || mCrossItemView.isLayoutRequested())) {
            ViewGroup.LayoutParams params = mCrossItemView.getLayoutParams();
            // A fixed positive layout height is imposed exactly. Negative values (match_parent,
            // wrap_content) and 0 let the view choose its own height.
            if (params != null && params.height > 0) {
                crossHeightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
            } else {
                crossHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            // The width is measured UNSPECIFIED too, so the cross view takes its natural width
            // rather than the list's width.
            mCrossItemView.measure(heightSpec, crossHeightSpec);
            mCrossItemViewHeight = mCrossItemView.getMeasuredHeight();
            mCrossItemViewWidth = mCrossItemView.getMeasuredWidth();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,canvas});
            return;
        }
        super.dispatchDraw(canvas);
        // The dock row may only appear once rows are scrolled in, so the search is retried on
        // every draw until it finds one.
        if (!checkDockView()) {
            mDockView = findDockView();
        }
        if (checkCrossView() && checkDockView()) {
            int top = mDockView.getTop();
            // The cross view is centred on the dock's top edge and drawn while its lower half is
            // still on screen. With height 40 and top -10, the check passes (-10 > -20) and the
            // view spans -30 to 10. At top -20 it lies fully above the list and is skipped.
            if (top > -mCrossItemViewHeight / 2) {// visible in screen
                mCrossItemView.layout(0, top - mCrossItemViewHeight / 2, mCrossItemViewWidth, top
                        + mCrossItemViewHeight / 2);
                // drawChild draws the view with this list's canvas and drawing time, after the
                // real children, so it appears on top of them.
                drawChild(canvas, mCrossItemView, getDrawingTime());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,changed,l,t,r,b});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        if (!checkDockView()) {
            mDockView = findDockView();
        }
    }

    private View findDockView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
        }
        if (checkDockView()) {
            return mDockView;
        }
        // Only the attached children, meaning the rows currently laid out, are scanned. If none
        // carries the matching tag, the result is null and mDockView stays null.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (null != view.getTag(mCrossItemTag) && view.getTag(mCrossItemTag).equals(mCrossItemValue)) {
                mDockView = view;
                return mDockView;
            }
        }
        return null;
    }

    @Override
    public void setCrossItemView(View view, int tag, String value) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,view,tag,value});
            return;
        }
        // Only stores the values. The dock row is looked up on the next layout or draw, and the
        // cross view is measured on the next onMeasure.
        mCrossItemTag = tag;
        mCrossItemValue = value;
        mCrossItemView = view;
    }

    private boolean checkCrossView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
        }
        return mCrossItemView != null;
    }

    private boolean checkDockView() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }
        return mDockView != null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,adapter});
            return;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setEmptyView(View emptyView) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this,emptyView});
            return;
        }
        super.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyViewInternal(View view) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this,view});
            return;
        }
        // Calls ListView's setEmptyView directly, bypassing this class's setEmptyView override and
        // its dispatch check.
        super.setEmptyView(view);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (ContextMenu.ContextMenuInfo) $surgeonFlag.surgeon$dispatch("11",new Object[]{this});
        }
        return super.getContextMenuInfo();
    }

    @Override
    public void draw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,canvas});
            return;
        }
        // An exception from the standard draw is printed and dropped, so the frame ends early
        // instead of crashing the app.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
