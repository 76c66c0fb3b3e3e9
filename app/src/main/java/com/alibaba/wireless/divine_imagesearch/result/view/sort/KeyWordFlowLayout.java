/*
 * Lays out keyword tags as single-line TextViews that flow left to right and wrap onto new rows,
 * up to a line limit, with an optional expand ImageView added as the last child. setWord and
 * setMaxLine rebuild every child through initViews. onMeasure then walks the tags, counting rows
 * and hiding those that do not fit on the last allowed row while leaving room for the expand view.
 * It reports the shown count to OnLayoutListener and sizes the layout, and onLayout places the
 * visible children with the same wrapping rule. Each method first offers its call to the
 * $surgeonFlag hook when InstrumentAPI supports its key.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowLayout，支持：最大行数，收起展开，关键字
 *
 *
 */

public class KeyWordFlowLayout extends ViewGroup {

    /**
     * Class-wide hook; each method has its own key and returns early when the hook handles the
     * call.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 最大行数，扩展最大行数，默认展开收起开关
     */
    private int mExpandMaxLine = Integer.MAX_VALUE;
    /**
     * onMeasure compares the counted rows with this value to decide whether the expand view is
     * shown; setMaxLine sets it and mShowLine to the same value.
     */
    private int mMaxLine = 3;

    /**
     * 初始化展现行数
     */
    private int mShowLine = 3;

    /**
     * 是否能扩展
     */
    private boolean mIsExpandEnable = false;


    /**
     * 标签之间水平距离，行之间距离
     */
    private float mTagSpace;
    /**
     * Both spacings come from the view's attributes in init, defaulting to 16 pixels, and are kept
     * as floats, so positions are truncated when added to int coordinates.
     */
    private float mLineSpace;

    /**
     * 关键字
     */
    protected List<String> mWords = new ArrayList<String>();

    /**
     * 高亮部分
     */
    private int mHighLightSize;

    /**
     * 回调信息
     */
    private OnLayoutListener mLayoutListener;
    /**
     * May be null; the tag listeners check it at click time, so it can be set before or after the
     * tags are built.
     */
    private OnClickListener mClickListener;

    /**
     * 展开按钮
     */
    private ImageView mExpandView;

    /**
     * 点击回调接口
     */
    public interface OnClickListener {

        /**
         * tag点击
         *
         * @param position
         * @param text
         */
        void onTagClick(int position, String text);

        /**
         * tag 长按
         *
         * @param position
         * @param text
         */
        void onTagLongClick(int position, String text);

        /**
         * 展开
         *
         * @param isExpand
         */
        void onExpandClick(boolean isExpand);
    }

    /**
     * 布局监听器
     */
    public interface OnLayoutListener {

        /**
         * 展示
         *
         * @param row 行数
         */
        void onShow(int row);

    }

    /**
     * The only constructor, so the view needs an AttributeSet, such as the one supplied by layout
     * inflation.
     */
    public KeyWordFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, attrs});
            return;
        }
        // The styled attributes are read once here and the TypedArray is recycled straight after.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.KeyWordFlowLayout);

        /**
         * 属性
         */
        mLineSpace = ta.getDimension(R.styleable.KeyWordFlowLayout_Sline_space, 16);
        mTagSpace = ta.getDimension(R.styleable.KeyWordFlowLayout_Stag_space, 16);

        ta.recycle();
    }

    /**
     * 生成object控件
     *
     * @param position
     * @param text
     * @return
     */
    private View createTextView(final int position, String text) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (View) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, position, text});
        }

        TextView textView = new TextView(getContext());
        textView.setText(text);
        //属性
        int padding = DensityUtil.dpToPx(13);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        // Each tag is a fixed 30dp high and as wide as its text plus 13dp padding on each side.
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(30)));
        // Words at indexes below mHighLightSize get the highlight colour; with lightNum 2, tags 0
        // and 1 are #ff3f00 and the rest #333333.
        textView.setTextColor(Color.parseColor(position < mHighLightSize ?
                "#ff3f00" : "#333333"));
        textView.setSingleLine(true);

        return textView;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }

        View view;

        // Every child is removed first, so tag child indexes always equal word indexes, which
        // removeOtherView and onMeasure rely on.
        removeAllViews();

        if (mWords == null) {
            return;
        }

        /**
         * 创建view
         */
        for (int position = 0; position < mWords.size(); position++) {
            view = createTextView(position, mWords.get(position));

            /**
             * 点击事件
             */
            final int finalPosition = position;
            view.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }

                    if (mClickListener != null) {
                        mClickListener.onTagClick(finalPosition, mWords.get(finalPosition));
                    }
                }
            });

            view.setOnLongClickListener(new OnLongClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public boolean onLongClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    }

                    if (mClickListener != null) {
                        mClickListener.onTagLongClick(finalPosition, mWords.get(finalPosition));
                    }
                    // Returning true marks the long press as consumed, so no ordinary click is
                    // delivered after it.
                    return true;
                }
            });



            addView(view);
        }

        // The expand view is added after all tags so that it is always the last child; onMeasure
        // depends on this when it drops the last child from its tag count. It is created once and
        // reused across rebuilds.
        if(mIsExpandEnable){
            if(mExpandView == null){
                mExpandView = new ImageView(getContext());
            }
            addView(mExpandView);
        }

    }


    /**
     * Sets to GONE the tags from position up to the last word; the expand view, at index
     * mWords.size(), is untouched. With 10 words and position 7, children 7, 8 and 9 are hidden.
     */
    private void removeOtherView(int position){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, position});
            return;
        }

        //大于的时候，不做处理
        if(position >= mWords.size()){
            return;
        }

        for(int i = position; i < mWords.size(); i++){
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (LayoutParams) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, attrs});
        }

        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, changed, l, t, r, b});
            return;
        }

        final int count = getChildCount();
        if (count == 0) {
            return;
        }

        int lineWidth;
        int childRight;    // right坐标
        int childTop;
        int childLeft;     // left坐标
        int childBottom;

        // Relies on the measured width, so it must run after onMeasure.
        lineWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();  // 要想获得Width,Height，必须在onMeasure()函数或之后
        childTop = getPaddingTop();
        childLeft = getPaddingLeft();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Tags hidden by removeOtherView take no space and do not advance the row.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // 换行
            if (childLeft - getPaddingLeft() + width + mTagSpace > lineWidth && childLeft != getPaddingLeft()) {
                childLeft = getPaddingLeft();
                // The next row starts below the current child's height plus mLineSpace, which
                // assumes all tags share one height, as createTextView gives them.
                childTop += mLineSpace + height;
                height = child.getMeasuredHeight();
            }

            childRight = childLeft + width;
            childBottom = childTop + height;
            child.layout(childLeft, childTop, childRight, childBottom);
            // The compound assignment truncates the float spacing back to an int.
            childLeft += width + mTagSpace;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        /**
         * 判断展开
         */
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size is used whatever the width mode, so the layout always claims the full
        // width it is offered.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int lineWidth = selfWidth - getPaddingLeft() - getPaddingRight(); // 可用宽度

        int childCount = getChildCount();
        int lineNum = 1;
        int totalHeight = 0;
        int totalWidth = 0;
        int expandWidth = 0;

        boolean isOverFlow = false;
        // The expand view is measured first and its width is reserved on the last shown row;
        // subtracting one keeps it out of the tag loop.
        if(mIsExpandEnable){
            childCount -= 1;
            measureChild(mExpandView, widthMeasureSpec, heightMeasureSpec);
            expandWidth = mExpandView.getMeasuredWidth();
        }

        int childWidth;
        int childHeight;
        int position;
        for (position = 0; position < childCount; position++) {
            View child = getChildAt(position);
            // Each tag visited is made visible again, undoing hiding from an earlier pass before
            // it is rechecked.
            child.setVisibility(View.VISIBLE);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childHeight = child.getMeasuredHeight();
            childWidth = child.getMeasuredWidth();
            // Only the first tag sees totalWidth at zero, because every tag adds a positive width,
            // so this adds the first row's height.
            if (totalWidth == 0) {
                totalHeight += childHeight + mLineSpace; // 叠加高度
            }

            // 换行的同时，获取所有view高度
            if(lineNum < mShowLine){
                // On rows before the last one allowed, a tag that does not fit starts a new row:
                // lineNum grows, a row height is added and the row width restarts at this tag.
                if (totalWidth + childWidth + mTagSpace > lineWidth && lineNum < mShowLine) {
                    lineNum++;
                    totalHeight += childHeight + mLineSpace; // 叠加高度
                    totalWidth = (int) (childWidth + mTagSpace);
                } else {
                    totalWidth += childWidth + mTagSpace; // 叠加宽度
                }
            } else if(lineNum == mShowLine){
                /**
                 * 如果超出宽度，取消view
                 */
                if (totalWidth + childWidth + mTagSpace + expandWidth > lineWidth) {
                    removeOtherView(position);
                    isOverFlow = true;
                    break;
                } else {
                    totalWidth += childWidth + mTagSpace; // 叠加宽度
                }
            } else {
                //超出行数直接跳过循环
                break;
            }

        }

        if(mLayoutListener != null){
            // position is the index of the first hidden tag, or the tag count when all of them
            // fit, so it equals the number of tags shown.
            mLayoutListener.onShow(position);
        }

        //结束处理展开是否显示
        if(mIsExpandEnable){
            // The expand view shows when tags were cut off or the row count passes mMaxLine, and
            // is hidden otherwise.
            if(lineNum <= mMaxLine && !isOverFlow){
                mExpandView.setVisibility(View.GONE);
            } else{
                mExpandView.setVisibility(View.VISIBLE);
            }
        }

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // 设置宽、高
        if (childCount == 0) { // 没有子view
            setMeasuredDimension(0, 0);
        } else if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
            // For wrap-content heights, each row adds its height plus mLineSpace: two 30-pixel
            // rows with spacing 16 give 92, plus top and bottom padding.
            setMeasuredDimension(selfWidth, (totalHeight + getPaddingTop() + getPaddingBottom()));
        } else {
            setMeasuredDimension(selfWidth, selfHeight);
        }
    }

    /**
     * 是否可以展开
     */
    public void setExpandable(boolean expandable) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, expandable});
            return;
        }

        // Only stores the flag; the expand view is added at the next initViews. It must therefore
        // be set before setWord or setMaxLine, since onMeasure treats the last child as the expand
        // view while the flag is true.
        this.mIsExpandEnable = expandable;
    }

    /**
     * 最大行数，扩展的最大行数
     *
     * @param maxLine
     * @param expandMaxLine
     */
    public void setMaxLine(int maxLine, int expandMaxLine) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, maxLine, expandMaxLine});
            return;
        }

        // mShowLine drives the row counting in onMeasure, and mMaxLine decides whether the expand
        // view is shown.
        this.mMaxLine = maxLine;
        this.mShowLine = maxLine;
        this.mExpandMaxLine = expandMaxLine;

        initViews();
    }

    /**
     * tag点击
     *
     * @param onClick
     */
    public void setTagClickListener(OnClickListener onClick) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, onClick});
            return;
        }

        // No rebuild is needed, because the tag listeners read this field when they are clicked.
        this.mClickListener = onClick;
    }

    /**
     * 放入关键字
     * @param words
     * @param lightNum
     */
    public void setWord(List<String> words, int lightNum) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, words, lightNum});
            return;
        }

        // Must be stored before initViews, because createTextView reads it to choose each tag's
        // colour.
        this.mHighLightSize = lightNum;
        // The words are copied into the view's own list, so later changes to the caller's list do
        // not affect the tags; addAll throws on a null list.
        mWords.clear();
        mWords.addAll(words);
        initViews();
    }

}
