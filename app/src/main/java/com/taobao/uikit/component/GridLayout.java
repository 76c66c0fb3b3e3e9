/*
 * Lays out adapter-supplied child views in rows, in one of two modes. In the default equal mode
 * each row holds mRowNum cells, and the cell width and gap come from the average measured child
 * width. In the flow mode (mIsStandard false) children sit left to right at their own widths and
 * wrap against a width derived from the screen. With mMaxRow set, flow mode stops placing items at
 * a break position. onMeasure fills maxHeight, mAvgWidth, mTotalRowCount and mBreakPosition, and
 * onLayout then reads them, so a layout pass relies on the measure pass before it.
 */
package com.taobao.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.Observable;
import java.util.Observer;

/**
 * 表格布局
 */
public class GridLayout extends ViewGroup {

    private static final int HORIZONTAL_SPACE_DEFAULT = 0;
    /**
     * Number of cells per row in equal mode; it is a divisor in both row counting and cell width,
     * so it must not be 0.
     */
    private int mRowNum = 3;

    /**
     * 默认间距为0
     */
    private int mHorizontalSpace;
    private int mVerticalSpace = HORIZONTAL_SPACE_DEFAULT;

    /**
     * mIsSpace用于控制是否使用auto-space来使得每列等宽，开启后每列都是等宽的(weight=1)
     * mIsStandard默认为true，开启该功能后，表格中的各个item都是均分的模式，否的话是自适应内容宽度的模式
     * isWrap默认是false,如果为true的话自己宽度为最大宽度(内容自己决定的)
     */
    private boolean mIsSpace = false;
    private boolean mIsStandard = true;
    private int mZMaxRowWidth = 0;//仅仅wrap的时候测量用
    private boolean isWrap;//包裹内容

    /**
     * Reset at the start of each measure pass and raised with Math.max, so it holds the tallest
     * current child.
     */
    private int maxHeight = 0; //item的最大高度
    /**
     * Source of the children: setAdapter only registers the observer, and children are built only
     * when the adapter notifies it.
     */
    private NestListView.Adapter adapter;
    private GridLayoutOnMeasureListener mGridLayoutOnMeasureListener;
    private GridLayoutOnLayoutListener mGridLayoutOnLayoutListener;

    /**
     * 0 means no row limit; a value of n stops flow mode after n rows.
     */
    private int mMaxRow;
    private int mTotalRowCount;//总的行数
    private int mBreakPosition = -1;//截断时的item的position,不为-1则说明出现过截断的情况

    /**
     * Index 0 is left and 1 is right; getViewWidth reads both, so any replacement array needs at
     * least two entries.
     */
    private int[] mExtraMarginArray = new int[2];
    private int[] mExtraPaddingArray = new int[2];

    /**
     * Integer average of every child's measured width from the last onMeasure;
     * requestChildViewLayout compares mRowNum of these plus gaps against the row width.
     */
    private int mAvgWidth; //平均宽度

    //数据变化时刷新子View
    private Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            notifyDataChange();
        }
    };

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * An attribute absent from the XML leaves the field's default (wrap false, space false,
     * standard true).
     */
    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GridLayout);

        if (typedArray.hasValue(R.styleable.GridLayout_uik_grid_wrap)) {
            isWrap = typedArray.getBoolean(R.styleable.GridLayout_uik_grid_wrap, false);
        }

        if (typedArray.hasValue(R.styleable.GridLayout_uik_grid_space)) {
            mIsSpace = typedArray.getBoolean(R.styleable.GridLayout_uik_grid_space, false);
        }
        if (typedArray.hasValue(R.styleable.GridLayout_uik_grid_standard)) {
            mIsStandard = typedArray.getBoolean(R.styleable.GridLayout_uik_grid_standard, true);
        }
        typedArray.recycle();
    }

    /**
     * 计算内容的总高度
     *
     * @return 内容总高度
     */
    private int getTotalHeight() {

        // Runs inside onMeasure after maxHeight is known, and returns content height without
        // padding.
        mZMaxRowWidth = 0;//默认设置为0,避免多次测量的情况
        final int count = getChildCount();
        int totalHeight;

        //不是标准模式,水平自适应内容宽度
        if (!mIsStandard) {//自适应内容宽度

            // Wrap width is derived from the screen, not from the measure spec.
            int viewWidth = getViewWidth();
            mBreakPosition = -1;
            mTotalRowCount = 1;

            int rowRight = 0;
            for (int i = 0; i < count; i++) {

                View view = getChildAt(i);

                //计算子view的宽度,优先使用LayoutParams
               int vw=  view.getLayoutParams().width>0? view.getLayoutParams().width: view.getMeasuredWidth();
                //是否折行或者换行
                if (rowRight + vw > viewWidth) {

                    // With viewWidth 300, widths 100 and gap 10, rowRight reaches 220 after two
                    // items; the third gives 320 > 300, so the row's width is 220 - 10 = 210.
                    mZMaxRowWidth = Math.max(mZMaxRowWidth, rowRight - mHorizontalSpace);//设置布局的最大宽度


                    //超过最大行数
                    if (mMaxRow != 0 && mTotalRowCount >= mMaxRow) {

                        // The break index is the last item that still fits; onLayout stops after
                        // it.
                        mBreakPosition = i - 1;//记录截断位置
                        break;

                    } else {
                        rowRight = 0;//换行,新起一行
                        mTotalRowCount++;
                    }
                }
                rowRight += vw + mHorizontalSpace;//遍历子view相加

                //如果最后一个view遍历完了,就需要判断当前的宽度
                if (i == count - 1) {
                    // The last row never triggers a wrap, so its width is folded in here.
                    mZMaxRowWidth = Math.max(mZMaxRowWidth, rowRight - mHorizontalSpace);
                }
            }
            //只有一行时直接使用该行的宽度
            if (mTotalRowCount==1){
                // A single row's width replaces the max even when the loop broke early.
                mZMaxRowWidth=rowRight-mHorizontalSpace;
            }

            // Every row uses the tallest child: 3 rows, maxHeight 50, gap 8 gives 150 + 16 = 166.
            totalHeight = mTotalRowCount * maxHeight + (mTotalRowCount - 1) * mVerticalSpace;

        } else {//均分模式

            //计算总行数
            if (count % mRowNum == 0) {
                // Rows are rounded up: 7 children at 3 per row give 2 + 1 = 3 rows.
                mTotalRowCount = count / mRowNum;
            } else {
                mTotalRowCount = count / mRowNum + 1;
            }
            totalHeight = mTotalRowCount * maxHeight + (mTotalRowCount - 1) * mVerticalSpace;
        }

        // The second argument is an item position, not a row; in equal mode mBreakPosition is not
        // reset here, so it keeps its previous value.
        if (mGridLayoutOnMeasureListener != null) {
            mGridLayoutOnMeasureListener.onMeasureCompleted(mMaxRow, mBreakPosition);
        }
        return totalHeight;
    }

    /**
     * @return 获取控件的宽度
     */
    private int getViewWidth() {

        //屏幕宽度
        int parentWidth = DensityUtil2.getScreenWidth();


        //额外的margin
        int extraMarginLeft = mExtraMarginArray[0];
        // Available width = screen width minus this view's margins, the two extra margins, its own
        // padding and the two extra paddings.
        int extraMarginRight = mExtraMarginArray[1];


        //手动减去父类的布局宽度
        int parentLeftMargin = ((MarginLayoutParams)getLayoutParams()).leftMargin;
        // getLayoutParams must be a MarginLayoutParams; any other type throws ClassCastException.
        int parentRightMargin = ((MarginLayoutParams) getLayoutParams()).rightMargin;




        int extraPaddingLeft = mExtraPaddingArray[0];
        int extraPaddingRight = mExtraPaddingArray[1];

        // Example: screen 1080, margins 20 and 20, padding 10 and 10, extras 0 give 1020.
        return parentWidth - parentLeftMargin - parentRightMargin -
                extraMarginLeft - extraMarginRight - getPaddingLeft() - getPaddingRight() -
                extraPaddingLeft - extraPaddingRight;
    }

    /**
     * Equal-mode pass run from onLayout. For each child it raises maxHeight and, when mRowNum
     * average widths plus gaps do not exactly fill right - left, either re-measures the child to
     * an even share or derives a gap. mHorizontalSpace is changed here and persists into later
     * passes.
     */
    private void requestChildViewLayout(int left, int right) {

        for (int i = 0; i < getChildCount(); i++) {
            //设计均分的宽度
            int childViewWidth=getChildAt(i).getLayoutParams().width;
            if (childViewWidth<=0){
                childViewWidth=getChildAt(i).getMeasuredWidth();
            }
            int childViewHeight=getChildAt(i).getLayoutParams().height;
            if (childViewHeight<=0){
                childViewHeight = getChildAt(i).getMeasuredHeight();
            }
            // Only raises the value, so it never shrinks below what onMeasure found.
            maxHeight = Math.max(maxHeight,childViewHeight);
            // Adding left on the left side equals comparing the row total with the width right -
            // left.
            if (mRowNum * mAvgWidth + left + mHorizontalSpace * (mRowNum - 1) != right) {
                if (mIsSpace) {//自动填充
                    if ((mRowNum * mAvgWidth + left + mHorizontalSpace * (mRowNum - 1)) > right) {//超过了父元素的宽度
                        if(mHorizontalSpace == 0){
                            mHorizontalSpace = 0;
                        }
                        // Example: width 300, gap 10, 3 cells give (300 - 20) / 3 = 93.
                        int childWidth = (right - left - mHorizontalSpace*(mRowNum -1))/mRowNum;//子元素宽度为平均值
                        // With a positive size, getChildMeasureSpec returns an EXACTLY spec of
                        // that size whatever the parent spec and padding; the height spec 0 is
                        // UNSPECIFIED.
                        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, getLeft(), childWidth);//测量子元素
                        getChildAt(i).measure(childWidthSpec, 0);//计算子元素的宽度
                    } else {
                        if(mHorizontalSpace == 0){
                            // Example: width 360, 3 cells, average 100 give round(60 / 2) = 30;
                            // later children then see 300 + 60 = 360 and skip this branch.
                            mHorizontalSpace = Math.round((right - mRowNum * mAvgWidth - left)/((mRowNum - 1)*1f));
                            if (mHorizontalSpace<0){
                                mHorizontalSpace=0;
                            }
                        }else{
                            int childWidth = (right - left - mHorizontalSpace*(mRowNum -1))/mRowNum;//测量平均值
                            int childWidthSpec = ViewGroup.getChildMeasureSpec(0, getLeft(), childWidth);
                            getChildAt(i).measure(childWidthSpec, 0);//计算宽度
                        }
                    }
                } else {
                    // Without auto-space, cells take an even share of the full width and the gap
                    // is forced to 0.
                    int childWidth = (right - left)/mRowNum;
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, getLeft(), childWidth);//测量宽度
                    getChildAt(i).measure(childWidthSpec, 0);
                    mHorizontalSpace = 0;
                }

            }

        }
    }

    /**
     * 根据adapter重新创建并绑定所有子View
     */
    public void  notifyDataChange(){
        // Each call rebuilds every child from a new view holder; adapter must already be set.
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int viewType = adapter.getItemViewType(i);
            NestListView.ViewHolder viewHolder2 = adapter.createViewHolder(this, viewType);
            adapter.bindViewHolder(viewHolder2,i);
            addView(viewHolder2.itemView);
        }
    }

    /**
     * Equal mode places cells from 0,0 ignoring padding, each maxHeight tall. Flow mode reproduces
     * the wrapping of getTotalHeight and bottom-aligns each child in its row. The listener gets
     * the flow-mode break index, or -1.
     */
    @Override
    public void onLayout(boolean b, int left, int top, int right, int bottom) {

        if (getChildCount() == 0) {
            return;
        }


        // Recounted here, so getTotalRowCount reflects the latest layout.
        mTotalRowCount = 1;
        int breakNum = -1;

        /**
         * 切分出来的子元素布局
         */
        if (!mIsStandard) {

            int count = getChildCount();

            int viewWidth = getViewWidth();//布局的宽度

            int rowRight = 0;
            int rowBottom = 0;


            for (int i = 0; i < count; i++) {

                View view = getChildAt(i);

                //判断布局是否被打断
                if (mBreakPosition > 0 && i > mBreakPosition) {
                    breakNum = mBreakPosition;
                    break;
                }



                int vw = getChildAt(i).getLayoutParams().width>0? getChildAt(i).getLayoutParams().width: getChildAt(i).getMeasuredWidth();//获取子Item的宽度
                int vh= getChildAt(i).getLayoutParams().height>0? getChildAt(i).getLayoutParams().height: getChildAt(i).getMeasuredHeight();//获取子Item的高度
                // The row bottom is computed from maxHeight, so every row shares one height.
                rowBottom = (mTotalRowCount * maxHeight) + (mTotalRowCount - 1) * mVerticalSpace;
                // rowBottom is the row's bottom edge: row 1 ends at maxHeight, row 2 at 2 *
                // maxHeight + mVerticalSpace.
                rowRight = rowRight + vw;

                // rowRight already includes this child, so it is the right edge it would get.
                if (rowRight > viewWidth) {

                    // Reaching the limit records the break and stops; remaining children are not
                    // laid out in this pass.
                    if (mMaxRow != 0 && mTotalRowCount >= mMaxRow) {
                        //超过最大行数的间隔
                        breakNum = i - 1;
                        mBreakPosition = breakNum;
                        break;

                    } else {//跨行了
                        // The wrapped child starts the new row, so its right edge is its own
                        // width.
                        rowRight = vw;
                        mTotalRowCount++;
                        rowBottom = (mTotalRowCount - 1) * mVerticalSpace + mTotalRowCount * maxHeight;

                    }
                }
                // Bottom alignment: maxHeight 50 and child height 30 put the child from 20 to 50
                // in row 1, plus top padding.
                view.layout(getPaddingLeft() + rowRight - vw, getPaddingTop() + rowBottom - vh, getPaddingLeft() + rowRight, getPaddingTop() + rowBottom);//开始布局当前的子元素
                // The gap is added after placement so the next child starts past it.
                rowRight += mHorizontalSpace;
            }


        } else {
            //均分模式
            requestChildViewLayout(left, right);//重新测量大小
            // requestChildViewLayout runs first, since it can re-measure children and change
            // maxHeight and mHorizontalSpace before positions are computed.
            int count = getChildCount();

            int previousRight = 0;//上一个的right值
            int topCellBottom = 0;//每行的top坐标
            for (int i = 0; i < count; i++) {


                View childView = getChildAt(i);
                int childWidth=0;
                if (getChildAt(i).getLayoutParams().width <=0){
                    childWidth = getChildAt(i).getMeasuredWidth();
                }else{
                    childWidth = getChildAt(i).getLayoutParams().width;
                }

                int childHeight=0;
                if (getChildAt(i).getLayoutParams().height <=0){
                    childHeight = getChildAt(i).getMeasuredHeight();
                }else{
                    childHeight = getChildAt(i).getLayoutParams().height;
                }
                // Height is maxHeight, not the child's own height, so all cells in a row line up.
                childView.layout(previousRight, topCellBottom, previousRight + childWidth, topCellBottom + maxHeight);
                // Stays in the row while the left edge is below (mRowNum - 1) columns and gaps: with
                // width 100, gap 10 and mRowNum 3, the edges are 0, 110 and 220, and at 220 the next
                // row starts.
                if (previousRight < (mRowNum - 1) * (childWidth + mHorizontalSpace)) {
                    previousRight += childWidth + mHorizontalSpace;
                } else {
                    // No row is added after the last child: 6 children at 3 per row count 2 rows,
                    // not 3.
                    if (i != count - 1) {
                        mTotalRowCount ++;
                    }
                    previousRight = 0;
                    topCellBottom += maxHeight + mVerticalSpace;//计算top值
                }

            }
        }

        if (mGridLayoutOnLayoutListener != null) {
            mGridLayoutOnLayoutListener.onLayoutCompleted(breakNum);
        }
    }


    /**
     * Measures each child to its exact LayoutParams size when positive, otherwise with spec 0,
     * which is UNSPECIFIED, so the child picks its own size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = 0;
        int height = 0;
        if (getChildCount() == 0) {
            setMeasuredDimension(0,0);
            return;
        }
        maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {


            //先计算子控件的宽度和高度
            int childViewWidth = getChildAt(i).getLayoutParams().width;
            int childViewHeight = getChildAt(i).getLayoutParams().height;
            int childWidtjmeasureSpec = childViewWidth > 0 ? MeasureSpec.makeMeasureSpec(childViewWidth, MeasureSpec.EXACTLY) : 0;
            int childHeightMeasureSpec = childViewHeight > 0 ? MeasureSpec.makeMeasureSpec(childViewHeight, MeasureSpec.EXACTLY) : 0;

            getChildAt(i).measure(childWidtjmeasureSpec,childHeightMeasureSpec);
            int childMeasureheight=getChildAt(i).getMeasuredHeight();
            int chldMeasureWidth=getChildAt(i).getMeasuredWidth();
            // Tallest child sets the height of every row.
            maxHeight = Math.max(maxHeight, childMeasureheight);

            //累加子元素的宽度
            int itemWith  =  chldMeasureWidth;
            width=width+itemWith;
        }

        //对每行的item的宽度进行平均
        mAvgWidth= width/getChildCount();




        // Widths 90, 100 and 110 give mAvgWidth 100 just above; getTotalHeight also updates
        // mZMaxRowWidth and mBreakPosition.
        height=getTotalHeight();

        //测量当前布局
        height=height+getPaddingTop()+getPaddingBottom();


        //如果是重置自己宽度
        if (isWrap && !mIsStandard) {

            // In wrap-plus-flow mode the view shrinks to its widest row when that fits on the
            // screen.
            if (mZMaxRowWidth<= DensityUtil2.getScreenWidth()){
                setMeasuredDimension(mZMaxRowWidth,height);//设置宽度
            }else{
                setMeasuredDimension(widthMeasureSpec,height);//设置宽度
            }

        } else {
            setMeasuredDimension(widthMeasureSpec,height);//设置宽度
        }


    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    public NestListView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Setting the same adapter again does nothing, so the observer is registered once; the
     * argument is dereferenced and must be non-null.
     */
    public void setAdapter(NestListView.Adapter adapter) {
        if (this.adapter != null && this.adapter != adapter){
            this.adapter.unregisterObserver(observer);
        }
        if(this.adapter != adapter) {
            this.adapter = adapter;
            adapter.registerObserver(observer);
        }
    }


    public int getBreakPosition() {
        return mBreakPosition;
    }

    public int getMaxRow() {
        return mMaxRow;
    }

    public int getTotalRowCount() {
        return mTotalRowCount;
    }

    public boolean hasBeenBreaked() {
        return mBreakPosition != -1;
    }

    /**
     * Takes the array itself and does not request layout; the new values apply on the next
     * measure.
     */
    public void setExtraMarginArray(int[] mExtraMarginArray) {
        this.mExtraMarginArray = mExtraMarginArray;
    }

    public void setExtraPaddingArray(int[] mExtraPaddingArray) {
        this.mExtraPaddingArray = mExtraPaddingArray;
    }

    /**
     * Does not request layout; 0 removes the limit.
     */
    public void setMaxRow(int mMaxRow) {
        this.mMaxRow = mMaxRow;
    }

    public void setOnLayoutListener(GridLayoutOnLayoutListener mGridLayoutOnLayoutListener) {
        this.mGridLayoutOnLayoutListener = mGridLayoutOnLayoutListener;
    }

    public void setOnMeasureListener(GridLayoutOnMeasureListener mGridLayoutOnMeasureListener) {
        this.mGridLayoutOnMeasureListener = mGridLayoutOnMeasureListener;
    }

    public void setWrapFlag() {
        this.isWrap = true;
    }

    /**
     * Also turns auto-space on; a non-zero gap then makes requestChildViewLayout re-measure cells
     * rather than derive a gap.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        mHorizontalSpace = horizontalSpace;
        setSpace(true);
    }

    public void setRowNum(int rowNum) {
        mRowNum = rowNum;
        requestLayout();
    }

    public void setSpace(boolean isSpace) {
        mIsSpace = isSpace;
        requestLayout();
    }

    public void setStandard(boolean isStandard) {
        mIsStandard = isStandard;
        requestLayout();
    }

    public void setVerticalSpace(int verticalSpace) {
        mVerticalSpace = verticalSpace;
        requestLayout();
    }

    public interface GridLayoutOnLayoutListener {
        void onLayoutCompleted(int breakPosition);
    }

    /**
     * breakRow receives mBreakPosition, an item index, or -1 when nothing was cut.
     */
    public interface GridLayoutOnMeasureListener {
        void onMeasureCompleted(int maxRow, int breakRow);
    }
}
