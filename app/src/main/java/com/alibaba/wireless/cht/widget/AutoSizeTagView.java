/*
 * ViewGroup that lays tag views out left to right, wrapping when the next tag plus spacing would
 * pass the width, and hiding tags beyond the row limit. setTags stores the settings and builds one
 * child per string through the TagBuilder. onMeasure marks overflowing children GONE and computes
 * the height. onLayout repeats the same wrapping arithmetic to place the children.
 */
package com.alibaba.wireless.cht.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行，支持设置行数、标签左右和上下间距
 */
public class AutoSizeTagView extends ViewGroup {

    public interface TagBuilder {
        View buildTag(Context context, ViewGroup containerTags, String tag);
    }

    /**
     * Row limit; measuring and layout stop at the first wrap whose row count reaches it, so the
     * default of one keeps only the first row.
     */
    private int mMaxLine = 1;

    private float mTagSpace;
    private float mLineSpace;
    private TagBuilder mTagBuilder;

    private List<String> mTags;

    public AutoSizeTagView(Context context) {
        super(context);
    }

    public AutoSizeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all current children; a null tag list is treated as empty, and a null builder
     * leaves the view with no children.
     */
    public void setTags(int maxLine, float tagSpace, float lineSpace, List<String> tags, TagBuilder builder) {
        this.mMaxLine = maxLine;
        this.mTagSpace = tagSpace;
        this.mLineSpace = lineSpace;
        this.mTags = tags;
        if (this.mTags == null) {
            this.mTags = new ArrayList<String>();
        }
        this.mTagBuilder = builder;
        initViews();
    }

    private void initViews() {
        removeAllViews(); // 先清空
        if (mTagBuilder == null) {
            return;
        }

        for (String tag : mTags) {
            View view = mTagBuilder.buildTag(getContext(), this, tag);
            if (view != null) {
                addView(view);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int expectWidth = widthSpecSize - getPaddingLeft() - getPaddingRight();
        int height = 0;

        int childCount = getChildCount();
        int lineWidth = 0;
        int lineNumber = 0;
        int lastChildViewHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Visibility is reset on each pass because an earlier measure may have hidden children
            // that now fit.
            childView.setVisibility(VISIBLE);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            lastChildViewHeight = childView.getMeasuredHeight();
            // Each tag is charged its width plus mTagSpace, trailing space included. Example:
            // expectWidth 300, tags 100 wide, mTagSpace 10: two tags give lineWidth 220, and the
            // third needs 330 > 300, so it wraps.
            if (lineWidth + childView.getMeasuredWidth() + mTagSpace > expectWidth) {
                lineNumber++;
                if (lineNumber >= mMaxLine) {
                    removeOtherView(i);
                    break;
                }
                // On a wrap, height gains this child's height plus mLineSpace, and the new row
                // starts with this child.
                height += childView.getMeasuredHeight() + mLineSpace;
                lineWidth = (int) (childView.getMeasuredWidth() + mTagSpace);
            } else {
                lineWidth += childView.getMeasuredWidth() + mTagSpace;
            }
        }

        // The last row is added using the height of the last child measured, so all rows are sized
        // as if they share one height.
        if (lineWidth > 0) {
            height += lastChildViewHeight;
        }
        // No children gives a height of zero. An EXACTLY height spec is used as given; otherwise
        // the computed rows plus vertical padding are used.
        if (childCount == 0) {
            setMeasuredDimension(widthSpecSize, 0);
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        } else {
            setMeasuredDimension(widthSpecSize, height + getPaddingTop() + getPaddingBottom());
        }
    }

    /**
     * 超出去的View隐藏掉
     */
    private void removeOtherView(int index) {
        // Hides the overflowing child at index and every view after it.
        int nextIndex = index;
        if (nextIndex >= getChildCount()) {
            return;
        }
        for (int i = nextIndex; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    // 元素宽、高、padding 相关
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Here left holds the vertical position and top the horizontal one. left starts at the top
        // padding and grows by rows, while top starts at the left padding and grows along a row,
        // matching the arguments passed to layout below.
        int left = getPaddingTop();
        int top = getPaddingLeft();

        int lineNumber = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            // This is the same wrap test as in onMeasure, so rows break at the same children.
            if (top - getPaddingLeft() + childWidth + mTagSpace > width) {
                top = getPaddingLeft();
                left += childHeight + mLineSpace;
                childHeight = childView.getMeasuredHeight();
                lineNumber++;
                // Returning leaves the remaining children unplaced; onMeasure hides them under the
                // same condition.
                if (lineNumber >= mMaxLine) {
                    return;
                }
            }
            childView.layout(top, left, top + childWidth, left + childHeight);
            top += childWidth + mTagSpace;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

}
