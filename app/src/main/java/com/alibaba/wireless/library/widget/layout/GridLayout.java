/*
 * Arranges child views in rows using one of two modes: a fixed grid with a set number of cells per
 * row, or a flowing mode that wraps a child onto a new row once it would pass the usable width.
 * onMeasure finds the tallest child and the average child width, then getTotalHeight counts rows
 * and returns the height, and onLayout repeats the same row walk to place children. Every row is
 * as tall as the tallest child. In flow mode an optional row limit stops placement early and
 * records the last child shown, and both passes report their results through optional listeners.
 */
package com.alibaba.wireless.library.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.util.DisplayUtil;

public class GridLayout extends ViewGroup {


    /**
     * Gap between cells, in pixels; in grid mode requestChildViewLayout may overwrite it while
     * fitting cells to the available width.
     */
    private int mHorizontalSpace;
    private int mVerticalSpace = 0;
    private int mTotalRowCount;
    /**
     * Cells per row in grid mode, used as the column count by the row walk, the layout and the
     * width fitting.
     */
    private int mRowNum = 3;
    /**
     * When true, grid mode keeps or derives a gap between cells; when false it drops the gap and
     * splits the width evenly among cells.
     */
    private boolean mIsSpace = false;
    /**
     * True selects the fixed grid; false selects the flowing, wrapping mode.
     */
    private boolean mIsStandard = true;
    private boolean isWrap;
    /**
     * Widest flow row, in pixels and without its trailing gap, found by getTotalHeight and used as
     * the measured width in wrap mode.
     */
    private int mZMaxRowWidth = 0;

    /**
     * Row limit for flow mode; 0 means no limit.
     */
    private int mMaxRow;

    /**
     * Tallest child height, reset at the start of each measure pass and used as the height of
     * every row.
     */
    private int maxHeight = 0;

    private int mAvgWidth;

    private static final int HORIZONTAL_SPACE_DEFAULT = 0;

    private int[] mExtraMarginArray = new int[2];
    private int[] mExtraPaddingArray = new int[2];

    /**
     * Index of the last child shown when flow mode hit the row limit, or -1 when every child fits.
     */
    private int mBreakPosition = -1;

    private GridLayoutOnMeasureListener mGridLayoutOnMeasureListener;
    private GridLayoutOnLayoutListener mGridLayoutOnLayoutListener;

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLayoutListener(GridLayoutOnLayoutListener l){
        mGridLayoutOnLayoutListener = l;
    }

    public void setOnMeasureListener(GridLayoutOnMeasureListener l){
        mGridLayoutOnMeasureListener = l;
    }

    /**
     * Also turns on spacing mode, so a gap set here is kept when grid cells are refitted.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        this.mHorizontalSpace = horizontalSpace;
        setSpace(true);
    }

    public void setVerticalSpace(int verticalSpace) {
        this.mVerticalSpace = verticalSpace;
        requestLayout();
    }

    public void setStandard(boolean isStandard) {
        this.mIsStandard = isStandard;
        requestLayout();
    }


    public void setSpace(boolean space) {
        this.mIsSpace = space;
        requestLayout();
    }

    public void setRowNum(int rowNum) {
        this.mRowNum = rowNum;
        requestLayout();
    }

    /**
     * Neither this nor setMaxRow requests a layout, so the new value takes effect on the next
     * pass.
     */
    public void setWrapFlag() {
        this.isWrap = true;
    }

    public void setMaxRow(int maxRow) {
        this.mMaxRow = maxRow;
    }

    public int getMaxRow() {
        return mMaxRow;
    }

    public int getTotalRowCount(){
        return mTotalRowCount;
    }

    public int getBreakPosition() {
        return mBreakPosition;
    }

    public boolean hasBeenBreaked(){
        return mBreakPosition != -1;
    }

    /**
     * Stores the caller's array itself; getViewWidth reads indexes 0 and 1 as left and right, so
     * it needs at least two entries.
     */
    public void setExtraMarginArray(int[] margins){
        mExtraMarginArray = margins;
    }

    public void setExtraPaddingArray(int[] pandings){
        mExtraPaddingArray = pandings;
    }

    /**
     * Child size is the layout param value when it is positive, otherwise the measured size; this
     * rule is repeated in every pass below.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        int totalHeight = 0;
        maxHeight = 0;

        int totalW = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int width = 0;
            if(this.getChildAt(i).getLayoutParams().width <= 0){
                width = this.getChildAt(i).getMeasuredWidth();
            } else {
                width = this.getChildAt(i).getLayoutParams().width;
            }
            int height;
            if(this.getChildAt(i).getLayoutParams().height<= 0){
                height = this.getChildAt(i).getMeasuredHeight();

            } else {
                height = this.getChildAt(i).getLayoutParams().height;
            }
            maxHeight = Math.max(maxHeight,height);

            totalW += width;
        }
        // Integer average, e.g. widths 100, 100 and 101 give 100; requestChildViewLayout compares
        // it with the space between l and r.
        mAvgWidth = totalW / getChildCount();



        totalHeight = getTotalHeight() + getPaddingTop() + getPaddingBottom();
        if (!isWrap || mIsStandard) {
            setMeasuredDimension(widthMeasureSpec, totalHeight);
        } else {
            // In flow wrap mode the widest row becomes the width, unless it is wider than the
            // screen.
            setMeasuredDimension(mZMaxRowWidth <= DisplayUtil.getScreenWidth() ? mZMaxRowWidth : widthMeasureSpec, totalHeight);
        }
    }

    // 获取viewgroup可用的宽度
    private int getViewWidth(){
        int screenWidth =  DisplayUtil.getScreenWidth();
        int extraLeftMagin = mExtraMarginArray[0];
        int extraRightMargin = mExtraMarginArray[1];
        // Throws ClassCastException unless the parent gave this view MarginLayoutParams.
        int leftMargin = ((MarginLayoutParams) getLayoutParams()).leftMargin;
        int rightMargin = ((MarginLayoutParams) getLayoutParams()).rightMargin;
        int extraLeftPadding = mExtraPaddingArray[0];
        int extraRighPadding = mExtraPaddingArray[1];
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        return screenWidth - leftMargin - rightMargin - extraLeftMagin - extraRightMargin - paddingLeft - paddingRight - extraLeftPadding - extraRighPadding;
    }

    private int getTotalHeight() {
        mZMaxRowWidth = 0;
        int count = getChildCount();
        View child = null;

        int totalHeihgt = 0;
        // Flow mode: startX holds the next child's left edge plus the gap already added, so a
        // child wraps when startX + width exceeds the usable width. Example with width 300,
        // children 100 wide and gap 10: startX goes 0, 110, 220, and the third child wraps since
        // 320 > 300, leaving a row width of 210.
        if (!mIsStandard) {
            int startX = 0;

            int viewWidth = getViewWidth();

            mBreakPosition = -1;

            mTotalRowCount = 1;
            for (int i = 0; i < count; i++) {
                child = getChildAt(i);

                int cW;

                if (child.getLayoutParams().width <= 0) {
                    cW = child.getMeasuredWidth();
                } else {
                    cW = child.getLayoutParams().width;
                }

                if (startX + cW > viewWidth) {
                    mZMaxRowWidth = Math.max(mZMaxRowWidth, startX - mHorizontalSpace);

                    // 如果要求前面几行，那么到达指定换行的时候直接break掉
                    if (mMaxRow == 0 || mTotalRowCount < mMaxRow) {
                        mTotalRowCount++;
                    } else {
                        mBreakPosition = i - 1;
                        break;
                    }
                    startX = 0;
                }

                startX += cW + mHorizontalSpace;

                if(i == count - 1) {
                    mZMaxRowWidth = Math.max(mZMaxRowWidth, startX - mHorizontalSpace);
                }
            }

            // With one row, the row width is that row's end minus its trailing gap, replacing
            // whatever was found above.
            if (mTotalRowCount == 1) {
                mZMaxRowWidth = startX - mHorizontalSpace;
            }

            // maxHeight is reset at the start of each measure pass, so it holds the tallest
            // current child.
            totalHeihgt = (mTotalRowCount * maxHeight) + ((mTotalRowCount - 1) * mVerticalSpace);
        } else {
            int childLeft = 0;
            mTotalRowCount = 1;
            for (int i = 0; i < count; i++) {
                View childView = getChildAt(i);
                int cW = 0;
                if (childView.getLayoutParams().width <= 0) {
                    cW = childView.getMeasuredWidth();
                } else {
                    cW = childView.getLayoutParams().width;
                }
                // Grid mode: a cell ends its row once childLeft reaches (mRowNum - 1) * width.
                // With 3 per row, width 100 and gap 10, childLeft goes 0, 110, 220 and the third
                // cell closes the row. A row closed by the last child adds no row, so 6 cells give
                // 2 rows and 7 give 3.
                if (childLeft < (mRowNum - 1) * cW) {
                    childLeft += cW + mHorizontalSpace;
                } else {
                    if (i != count - 1) {
                        mTotalRowCount++;
                    }
                    childLeft = 0;
                }
            }

            totalHeihgt = (mTotalRowCount * maxHeight) + ((mTotalRowCount - 1) * mVerticalSpace);

        }

        // Reports the row limit and break index; in grid mode the break index is not reset here
        // and keeps its value from an earlier flow pass.
        if(mGridLayoutOnMeasureListener!=null){
            mGridLayoutOnMeasureListener.onMeasureCompleted(mMaxRow, mBreakPosition);
        }

        return totalHeihgt;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        int childLeft ;
        int childTop ;
        // The row count is rebuilt here, so getTotalRowCount reflects the latest layout.
        mTotalRowCount = 1;
        int breakPosition = -1;
        if (!mIsStandard) {

            int count = getChildCount();

            // 全部视图的可用宽度
            int viewWidth = getViewWidth();

            //当前view的摆放左边距的开始位置和顶部距离viewgroup高度的起始位置,默认是0开始
            int startX = 0, startY = 0;



            // 循环每个itemview，根据itemview的高度和宽度依次摆放
            for (int i = 0; i < count; i++) {

                View child = getChildAt(i);
                // Only a positive break index from measuring stops the loop here; a break at index
                // 0 is caught instead by the wrap check below.
                if (i > mBreakPosition && mBreakPosition > 0) {
                    breakPosition = mBreakPosition;
                    break;
                }
                int cW = 0;
                int cH = 0;
                if (getChildAt(i).getLayoutParams().width <= 0) {
                    cW = getChildAt(i).getMeasuredWidth();
                } else {
                    cW = getChildAt(i).getLayoutParams().width;
                }

                if (getChildAt(i).getLayoutParams().height <= 0) {
                    cH = getChildAt(i).getMeasuredHeight();
                } else {
                    cH = getChildAt(i).getLayoutParams().height;
                }

                // 已摆放视图的宽度，加上当前需要摆放的视图宽度，加上间隔，如果大于可用视图宽度，那么会超出部分
                startX+= cW;
                // Row bottom is computed from maxHeight, so every row shares one height.
                startY = mTotalRowCount * maxHeight + (mTotalRowCount - 1) * mVerticalSpace;

                // 如果确实超出，那么恢复到开始的startX位置，换行
                if (startX > viewWidth) {

                    // 如果要求前面几行，那么到达指定换行的时候直接break掉
                    if (mMaxRow == 0 || mTotalRowCount < mMaxRow) {
                        mTotalRowCount++;
                    } else {
                        breakPosition = i - 1;
                        mBreakPosition = breakPosition;
                        break;
                    }
                    // The wrapped child starts the new row, so its right edge equals its own
                    // width.
                    startX = cW;
                    startY = mTotalRowCount * maxHeight + (mTotalRowCount - 1) * mVerticalSpace;
                }
                child.layout(getPaddingLeft() + startX - cW, getPaddingTop() + startY - cH, getPaddingLeft() + startX, getPaddingTop() + startY);
                startX+=mHorizontalSpace;
                startY += mVerticalSpace;
            }

        } else {
            // Measures each child again and may change the gap before the cells are placed.
            requestChildViewLayout(l, r);

            childLeft = childTop = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                int cW = 0;
                if (getChildAt(i).getLayoutParams().width <= 0) {
                    cW = getChildAt(i).getMeasuredWidth();
                } else {
                    cW = getChildAt(i).getLayoutParams().width;
                }

                int cH = 0;
                if (getChildAt(i).getLayoutParams().height <= 0) {
                    cH = getChildAt(i).getMeasuredHeight();
                } else {
                    cH = getChildAt(i).getLayoutParams().height;
                }
                // Each cell is as tall as the tallest child and is placed without adding this
                // view's padding.
                childView.layout(childLeft, childTop, childLeft + cW, childTop + maxHeight);

                if (childLeft < (mRowNum - 1) * cW) {
                    childLeft += cW + mHorizontalSpace;
                } else {
                    if (i != childCount - 1) {
                        mTotalRowCount++;
                    }
                    childLeft = 0;
                    // Moving down one row steps by the shared row height plus the vertical gap.
                    childTop += maxHeight + mVerticalSpace;
                }
            }
        }

        if(mGridLayoutOnLayoutListener!=null){
            mGridLayoutOnLayoutListener.onLayoutCompleted(breakPosition);
        }


    }


    @Override
    public void computeScroll() {
        super.computeScroll();
    }



    /**
     * Measures each child, re-measuring any direction that came out 0 as unspecified, and updates
     * the tallest height. It then compares the width the grid would need at the average child
     * width, offset by l, with r. If they match, the child is left alone; otherwise it is resized
     * or the gap is changed.
     */
    private void requestChildViewLayout(int l, int r) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int childWidthSpec = MeasureSpec.EXACTLY;
            int childHeightSpec = MeasureSpec.EXACTLY;
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
            int childNowWidth = 0;
            int childNowHeight = 0;
            if (getChildAt(i).getLayoutParams().width <= 0) {
                childNowWidth = getChildAt(i).getMeasuredWidth();
            } else {
                childNowWidth = getChildAt(i).getLayoutParams().width;
            }
            if (getChildAt(i).getLayoutParams().height <= 0) {
                childNowHeight = getChildAt(i).getMeasuredHeight();
            } else {
                childNowHeight = getChildAt(i).getLayoutParams().height;
            }
            if (childNowWidth == 0 || childNowHeight == 0) {
                // 尺寸为0的方向改为不限制重新测量
                if (childNowWidth == 0) {
                    childWidthSpec = MeasureSpec.UNSPECIFIED;
                }
                if (childNowHeight == 0) {
                    childHeightSpec = MeasureSpec.UNSPECIFIED;
                }
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
                if (getChildAt(i).getLayoutParams().width <= 0) {
                    childNowWidth = getChildAt(i).getMeasuredWidth();
                } else {
                    childNowWidth = getChildAt(i).getLayoutParams().width;
                }
                if (getChildAt(i).getLayoutParams().height <= 0) {
                    childNowHeight = getChildAt(i).getMeasuredHeight();
                } else {
                    childNowHeight = getChildAt(i).getLayoutParams().height;
                }


            }
            maxHeight = Math.max(maxHeight, childNowHeight);
            // Example: 3 cells of average width 100, l 0 and gap 10 need 320, so with r 320
            // nothing changes.
            int avalibleWidth = mRowNum * mAvgWidth + l + (mRowNum - 1) * mHorizontalSpace;
            if (avalibleWidth != r) {
                int avalibleWidth1 = 0;
                int newW = 0;
                if (mIsSpace) {
                    // Grid too wide: each cell gets an equal share of r - l after the gaps, e.g.
                    // (330 - 20) / 3 = 103.
                    if (avalibleWidth > r) {
                        if (mHorizontalSpace == 0) {
                            mHorizontalSpace = HORIZONTAL_SPACE_DEFAULT;
                        }
                        avalibleWidth1 = r - l;
                        newW = ((avalibleWidth1 - ((mRowNum - 1) * mHorizontalSpace)) / mRowNum);
                        getChildAt(i).measure(getChildMeasureSpec(childWidthSpec, this.getLeft(), newW), childHeightSpec);
                    } else {
                        if (mHorizontalSpace == 0) {

                            // Grid narrower and no gap yet: the leftover is spread over the gaps,
                            // e.g. r 320 and need 300 give round(20 / 2) = 10. Later children then
                            // compute a matching width and skip resizing.
                            mHorizontalSpace = Math.round((r - avalibleWidth) / (1.0f * (mRowNum - 1)));

                            if (mHorizontalSpace < 0) {
                                mHorizontalSpace = HORIZONTAL_SPACE_DEFAULT;
                            }
                        } else {
                            avalibleWidth1 = r - l;
                            newW = ((avalibleWidth1 - ((mRowNum - 1) * mHorizontalSpace)) / mRowNum);
                            getChildAt(i).measure(getChildMeasureSpec(childWidthSpec, this.getLeft(), newW), childHeightSpec);
                        }
                    }
                } else {
                    // Without spacing mode the width is split evenly, e.g. 330 / 3 = 110, and the
                    // gap is dropped.
                    avalibleWidth1 = r - l;
                    newW = (avalibleWidth1 / mRowNum);
                    getChildAt(i).measure(getChildMeasureSpec(childWidthSpec, this.getLeft(), newW), childHeightSpec);
                    mHorizontalSpace = HORIZONTAL_SPACE_DEFAULT;
                }
            }
        }

    }


    /**
     * Called at the end of the height calculation with the row limit and the break index, or -1
     * when nothing was cut.
     */
    public interface GridLayoutOnMeasureListener{
        public void onMeasureCompleted(int maxRow, int position);
    }

    /**
     * Called after layout with the index of the last child placed when the row limit stopped it,
     * otherwise -1.
     */
    public interface GridLayoutOnLayoutListener{
        public void onLayoutCompleted(int position);
    }

}
