/*
 * Positions child views in rows, in one of two modes chosen by setStandard. In standard mode
 * children sit on a grid of mRowNum columns, and onLayout first remeasures them so that column
 * widths or the gap fit the layout's width. In flow mode children run left to right and wrap when
 * the running width passes the screen width less this layout's own side margins, optionally capped
 * at mMaxRow rows. onMeasure records the tallest child in maxHeight and the average width in
 * mAvgWidth, then getTotalHeight replays the row-breaking rules to size the height, and onLayout
 * repeats those rules to place children.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridLayout extends ViewGroup {
    private static final int HORIZONTAL_SPACE_DEFAULT = 0;
    private int mVerticalSpace = 0;
    /**
     * May be overwritten in requestChildViewLayout: it is derived from spare width when mIsSpace
     * is on and it is zero, and reset to zero when mIsSpace is off.
     */
    private int mHorizontalSpace;
    private int mRowNum = 3; // 每行排版的个数
    private boolean mIsSpace = false; // 是否需要动态计算间距
    private Context mContext;
    /**
     * Average child width from the last onMeasure; requestChildViewLayout uses it to predict how
     * wide a full row is.
     */
    private int mAvgWidth;
    /**
     * Zero means no cap; only flow mode reads it.
     */
    private int mMaxRow;// 最大行数
    private boolean mIsStandard = true; // 是否标准行列布局
    /**
     * Every row is given this height. It is raised in onMeasure and requestChildViewLayout and is
     * not lowered anywhere in this class.
     */
    private int maxHeight = 0;
    private boolean isReset = false;

    public GridLayout(Context context) {
        super(context);
        init(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Setting a gap also switches on mIsSpace, so the standard grid then fits its columns around
     * this gap.
     */
    public void setHorizontalSpace(int horSpace) {
        mHorizontalSpace = horSpace;
        setSpace(true);
    }

    public void setVerticalSpace(int verticalSpace) {
        mVerticalSpace = verticalSpace;
        requestLayout();
    }

    public void setStandard(boolean isStandard) {
        this.mIsStandard = isStandard;
        requestLayout();
    }

    public void setSpace(boolean isSpace) {
        this.mIsSpace = isSpace;
        requestLayout();
    }

    public void setRowNum(int rowNum) {
        this.mRowNum = rowNum;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty layout measures as 0 by 0 and leaves mAvgWidth as it was.
        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        int childCount = getChildCount();
        int totalWidth = 0;

        for (int i = 0; i < childCount; i++) {
            // MeasureSpec.EXACTLY passed on its own is an exact spec of size 0; a positive
            // layout-params width or height takes precedence over the measured size in the next
            // lines.
            int childWidthSpec = MeasureSpec.EXACTLY;
            int childHeightSpec = MeasureSpec.EXACTLY;
            getChildAt(i).measure(childWidthSpec, childHeightSpec);

            int childW = getChildAt(i).getLayoutParams().width > 0 ? getChildAt(i).getLayoutParams().width : getChildAt(i).getMeasuredWidth();
            int childH = getChildAt(i).getLayoutParams().height > 0 ? getChildAt(i).getLayoutParams().height : getChildAt(i).getMeasuredHeight();

            // Any side that still comes out as 0 is measured again as UNSPECIFIED so the child
            // reports its natural size, while the other side stays exact.
            if (childW == 0 || childH == 0) {
                childWidthSpec = childW == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
                childHeightSpec = childH == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;

                getChildAt(i).measure(childWidthSpec, childHeightSpec);

                childW = getChildAt(i).getLayoutParams().width > 0 ? getChildAt(i).getLayoutParams().width : getChildAt(i).getMeasuredWidth();
                childH = getChildAt(i).getLayoutParams().height > 0 ? getChildAt(i).getLayoutParams().height : getChildAt(i).getMeasuredHeight();
            }

            maxHeight = Math.max(maxHeight, childH);
            totalWidth += childW;
        }
        // Integer average, so widths 100, 100 and 101 give 100.
        mAvgWidth = totalWidth / getChildCount();

        int childH = getTotalHeight();
        // The height is the rows from getTotalHeight plus vertical padding; the width is the
        // incoming width spec value as passed.
        setMeasuredDimension(widthMeasureSpec, childH + getPaddingTop() + getPaddingBottom());
    }

    private int getTotalHeight() {
        int childCount = getChildCount();
        int totalHeihgt = 0;
        // A row ends once childLeft is no longer below (mRowNum - 1) times the child's width. With
        // 3 columns, width 100 and gap 10, the lefts go 0, 110 and 220; 220 is not below 200, so
        // the third child ends the row. A wrap on the last child adds no row, so 6 children give 2
        // rows and 7 give 3.
        if (mIsStandard) {
            int childLeft = 0;
            int childTop = 0;
            int rowCount = 1;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getLayoutParams().width > 0 ? child.getLayoutParams().width : child.getMeasuredWidth();
                int childHeight = child.getLayoutParams().height > 0 ? child.getLayoutParams().height : child.getMeasuredHeight();

                if (childLeft < (mRowNum - 1) * childWidth) {
                    childLeft += mHorizontalSpace + childWidth;
                } else {
                    if (i != childCount - 1) {
                        rowCount++;
                    }
                    childLeft = 0;
                    childTop += maxHeight + mVerticalSpace;
                }
            }
            // Every row counts as maxHeight tall, so 2 rows of 80 with a gap of 10 give 170.
            totalHeihgt = rowCount * maxHeight + (rowCount - 1) * mVerticalSpace;
        } else {
            // These casts require this layout's own LayoutParams to be MarginLayoutParams;
            // otherwise a ClassCastException is thrown.
            int leftMargin = ((MarginLayoutParams) getLayoutParams()).leftMargin;
            int rightMargin = ((MarginLayoutParams) getLayoutParams()).rightMargin;
            int childLeft = 0;
            int childTop = 0;
            int rowCount = 1;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getLayoutParams().width > 0 ? child.getLayoutParams().width : child.getMeasuredWidth();
                int childHeight = child.getLayoutParams().height > 0 ? child.getLayoutParams().height : child.getMeasuredHeight();

                // childLeft is the running right edge of the current row.
                childLeft = childLeft + childWidth;
                childTop = rowCount * childHeight + (rowCount - 1) * mVerticalSpace;
                // Once the edge passes the display width less the margins, the child opens a new
                // row. If mMaxRow rows are already in use, counting stops, and the remaining
                // children add no rows.
                if (childLeft > (getScreenWidth() - leftMargin - rightMargin)) {
                    if (mMaxRow != 0 && rowCount >= mMaxRow) {
                        break;
                    }
                    rowCount++;
                    // The wrapped child opens the new row, so its width plus leftMargin seeds the
                    // running edge.
                    childLeft = childWidth + leftMargin;
                    childTop = rowCount * childHeight + (rowCount - 1) * mVerticalSpace;
                }
                childLeft += mHorizontalSpace;
                childTop += mVerticalSpace;
            }
            // Height counts maxHeight for each row, whatever the per-child heights tracked in the
            // loop.
            totalHeihgt = rowCount * maxHeight + (rowCount - 1) * mVerticalSpace;
        }

        return totalHeihgt;
    }

    /**
     * Flow wrapping is judged against the full display width from the resources, independent of
     * this view's measured width.
     */
    private int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setMaxRow(int maxRow) {
        mMaxRow = maxRow;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        if (mIsStandard) {
            // Children are remeasured, and column widths or the gap adjusted, before placement, so
            // the loop below reads the updated sizes and mHorizontalSpace.
            requestChildViewLayout(l, r);
            int childLeft = 0;
            int childTop = 0;
            int rowCount = 1;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                int childWidth = getChildAt(i).getLayoutParams().width > 0 ? getChildAt(i).getLayoutParams().width : getChildAt(i).getMeasuredWidth();
                int childHeight = getChildAt(i).getLayoutParams().height > 0 ? getChildAt(i).getLayoutParams().height : getChildAt(i).getMeasuredHeight();

                // Every cell is maxHeight tall, whatever the child's own height; coordinates start
                // at 0 and are relative to this layout.
                childView.layout(childLeft, childTop, childLeft + childWidth, childTop
                        + maxHeight);
                if (childLeft < (mRowNum - 1) * childWidth) {
                    childLeft += mHorizontalSpace + childWidth;
                } else {
                    if (i != childCount - 1) {
                        rowCount++;
                    }
                    childLeft = 0;
                    childTop += maxHeight + mVerticalSpace;
                }
            }
        } else {
            int childCount = getChildCount();
            int leftMargin = ((MarginLayoutParams) getLayoutParams()).leftMargin;
            int rightMargin = ((MarginLayoutParams) getLayoutParams()).rightMargin;
            int childLeft = 0;
            int childTop = 0;
            int rowCount = 1;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = getChildAt(i).getLayoutParams().width > 0 ? getChildAt(i).getLayoutParams().width : getChildAt(i).getMeasuredWidth();
                int childHeight = getChildAt(i).getLayoutParams().height > 0 ? getChildAt(i).getLayoutParams().height : getChildAt(i).getMeasuredHeight();

                childLeft = childLeft + childWidth;
                childTop = rowCount * childHeight + (rowCount - 1) * mVerticalSpace;
                // Here rowCount is raised before the cap check. With mMaxRow 2, the first child
                // that would open row 3 stops the loop, and neither it nor any later child gets a
                // layout call in this pass.
                if (childLeft > (getScreenWidth() - leftMargin - rightMargin)) {
                    rowCount++;
                    if (mMaxRow != 0 && rowCount > mMaxRow) {
                        break;
                    }
                    // The wrapped child starts at left 0, so its right edge is its own width.
                    childLeft = childWidth;
                    childTop = rowCount * childHeight + (rowCount - 1) * mVerticalSpace;
                }
                // The child spans back from the running right edge and up from the row bottom. On
                // row 2, with height 40 and a gap of 10, the bottom is 2 * 40 + 10 = 90 and the
                // top is 50.
                child.layout(childLeft - childWidth, childTop - childHeight, childLeft, childTop);
                childLeft += mHorizontalSpace;
                childTop += mVerticalSpace;
            }
        }

    }


    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * Remeasures each child as onMeasure does. Then, if a row of mRowNum average-width children
     * plus gaps would not end exactly at r, it changes either the child width or the gap. Width
     * changes go through getChildMeasureSpec, which returns an exact spec of that size for a
     * non-negative size. They only show for children whose layout-params width is not positive,
     * since widths are read from layout params first.
     */
    private void requestChildViewLayout(int l, int r) {
        for (int i = 0; i < getChildCount(); i++) {
            int childWidthSpec = MeasureSpec.EXACTLY;
            int childHeightSpec = MeasureSpec.EXACTLY;
            getChildAt(i).measure(childWidthSpec, childHeightSpec);

            int childW = getChildAt(i).getLayoutParams().width > 0 ? getChildAt(i).getLayoutParams().width : getChildAt(i).getMeasuredWidth();
            int childH = getChildAt(i).getLayoutParams().height > 0 ? getChildAt(i).getLayoutParams().height : getChildAt(i).getMeasuredHeight();

            if (childW == 0 || childH == 0) {
                childWidthSpec = childW == 0? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
                childHeightSpec = childH == 0? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;

                getChildAt(i).measure(childWidthSpec, childHeightSpec);

                childW = getChildAt(i).getLayoutParams().width > 0 ? getChildAt(i).getLayoutParams().width : getChildAt(i).getMeasuredWidth();
                childH = getChildAt(i).getLayoutParams().height > 0 ? getChildAt(i).getLayoutParams().height : getChildAt(i).getMeasuredHeight();
            }

            maxHeight = Math.max(maxHeight, childH);

            // Predicted right edge of a full row; l and r are this layout's edges in its parent.
            int totalWidth = l + mAvgWidth * mRowNum + mHorizontalSpace * (mRowNum - 1);

            if (totalWidth != r) {
                int childLayoutWidth;
                if (mIsSpace) {
                    // When the row is too wide, columns shrink to share what the gaps leave; for
                    // example, r - l = 1080 with a gap of 20 and 3 columns gives (1080 - 40) / 3 =
                    // 346.
                    if (totalWidth > r) {
                        if (mHorizontalSpace == 0) {
                            mHorizontalSpace = HORIZONTAL_SPACE_DEFAULT;
                        }
                        childLayoutWidth = (r - l - mHorizontalSpace * (mRowNum - 1))
                                / mRowNum;

                        childWidthSpec = getChildMeasureSpec(childWidthSpec, getLeft(), childLayoutWidth);
                        getChildAt(i).measure(childWidthSpec, childHeightSpec);
                    } else {
                        // When the row is too narrow and there is no gap yet, the leftover is
                        // split into gaps. With average 300, 3 columns, l 0 and r 1080, the gap is
                        // (1080 - 900) / 2 = 90, and later children in the loop then predict
                        // exactly 1080 and skip adjustment.
                        if (mHorizontalSpace == 0) {
                            float space = (r - totalWidth) / ((mRowNum - 1) * 1.0f);
                            mHorizontalSpace = Math.round(space);
                            mHorizontalSpace = mHorizontalSpace < 0 ? HORIZONTAL_SPACE_DEFAULT : mHorizontalSpace;
                        } else {
                            // With a gap already set, the column width is taken from r alone,
                            // without subtracting l.
                            childLayoutWidth = (r - mHorizontalSpace * (mRowNum - 1))
                                    / mRowNum;

                            childWidthSpec = getChildMeasureSpec(childWidthSpec, getLeft(), childLayoutWidth);
                            getChildAt(i).measure(childWidthSpec, childHeightSpec);
                        }
                    }
                } else {
                    // Without mIsSpace, columns split the width evenly and the gap goes back to 0.
                    childLayoutWidth = (r - l) / mRowNum;
                    childWidthSpec = getChildMeasureSpec(childWidthSpec, getLeft(), childLayoutWidth);
                    getChildAt(i).measure(childWidthSpec, childHeightSpec);
                    mHorizontalSpace = HORIZONTAL_SPACE_DEFAULT;
                }
            }
        }
    }
}
