/*
 * A horizontal row that holds a title TextView and a LinearLayout of tags. The tags are measured
 * first and the title gets only the width that is left, so the tags are never pushed out. addView
 * records which child is which by its type, and onMeasure uses this sizing only when there are
 * exactly two children and both were recorded; otherwise it falls back to normal LinearLayout
 * measuring.
 */
package com.alibaba.wireless.v5.pick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PickTitleLayout extends LinearLayout {
    private TextView mTitle;
    private LinearLayout mTags;

    public PickTitleLayout(Context context) {
        super(context);
        init();
    }

    public PickTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        if (child == null) {
            throw new IllegalArgumentException("Cannot add a null child view to a ViewGroup");
        }
        // Each add overwrites the matching field, so the last TextView and the last LinearLayout
        // added win. Children of any other type are added but not recorded.
        if (child instanceof TextView) {
            mTitle = (TextView) child;
        } else if (child instanceof LinearLayout) {
            mTags = (LinearLayout) child;
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!checkChild()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int content = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int elementWidthSpec = MeasureSpec.makeMeasureSpec(content, MeasureSpec.AT_MOST);

        // Tags are measured first with AT_MOST the content width, so they take only what they
        // need.
        mTags.measure(elementWidthSpec, heightMeasureSpec);
        MarginLayoutParams lp = (MarginLayoutParams) mTags.getLayoutParams();
        int tagsWidth = mTags.getMeasuredWidth();
        // Example: width 400 with 16px padding on each side gives content 368. Tags measured at
        // 120 with 8px side margins leave 368 - 120 - 16 = 232, less the title's own margins.
        int titleWidth = content - tagsWidth;

        if (lp != null) {
            titleWidth -= lp.leftMargin;
            titleWidth -= lp.rightMargin;
        }
        lp = (MarginLayoutParams) mTitle.getLayoutParams();
        if (lp != null) {
            titleWidth -= lp.leftMargin;
            titleWidth -= lp.rightMargin;
        }
        mTitle.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST), heightMeasureSpec);

        // Reports the parent's spec sizes whatever their mode; the children's sizes don't change
        // this view's size.
        setMeasuredDimension(width, height);
    }

    /**
     * True only with exactly two children and both a title and a tags view recorded.
     */
    private boolean checkChild() {
        if (getChildCount() != 2 ||
                mTitle == null || mTags == null) {
            return false;
        }
        return true;
    }
}
