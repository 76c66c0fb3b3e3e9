/*
 * Lays out string tags as single-line text chips that wrap left to right, optionally capped at a
 * line count with an expand/collapse button after them. setWord and setMaxLine store state and
 * rebuild the children through initViews. onMeasure then walks the chips, hides those that do not
 * fit within mShowLine lines, reports how far it got to the layout listener and toggles the expand
 * button. onLayout places only the chips that are still visible. Tag clicks, long clicks and
 * expand toggles go to this class's own OnClickListener.
 */
package com.alibaba.wireless.detail_dx.dxui.consign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelFlowLayout extends ViewGroup {

    private int mMaxLine = 3;//默认扩展时展示行数
    private int mExpandMaxLine = Integer.MAX_VALUE;//默认展开时行数
    /**
     * Switches between mMaxLine and mExpandMaxLine each time the expand button is tapped.
     */
    private int mShowLine = mMaxLine;//如果右展开按钮，当前展示行数
    /**
     * Indexes match child indexes, because initViews adds one chip per word in order and the
     * expand view after them.
     */
    protected List<String> mWords = new ArrayList<String>();
    private float mLineSpace;//行间距
    private float mTagSpace;//tag 间距
    private boolean mIsExpandEnable =  false;


    public ChannelFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs){

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChannelFlowLayout);
        // Both spacings default to 16 pixels when the attribute is absent.
        mLineSpace = typedArray.getDimension(R.styleable.ChannelFlowLayout_Sline_space, 16f);
        mTagSpace = typedArray.getDimension(R.styleable.ChannelFlowLayout_Stag_space, 16f);
        typedArray.recycle();

    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {

        super.onMeasure(wSpec, hSpec);
        int cWidth = MeasureSpec.getSize(wSpec);
        int cHeight = MeasureSpec.getSize(hSpec);

        int width = 0;
        int height = 0;
        int lines = 1;
        int rowWidth = 0;
        boolean isLimit = false;
        int usedWidth = cWidth - getPaddingLeft() - getPaddingRight();
        int childCount;
        childCount = getChildCount();

        // The expand view is the last child, so it is measured first, its width is kept in width,
        // and it is left out of the chip loop.
        if(mIsExpandEnable){
            measureChild(mExpandView, wSpec, hSpec);
            width = mExpandView.getMeasuredWidth();
            childCount--;
        }
        int j = 0;
        for (j = 0; j < childCount; j++) {

            View child = getChildAt(j);

            measureChild(child, wSpec, hSpec);

            int childH = child.getMeasuredHeight();
            int childW = child.getMeasuredWidth();

            // rowWidth is only 0 for the very first chip; every later line's height is added where
            // the wrap happens.
            if (rowWidth == 0) {
                //一行首个，高度处理
                height += (childH + mLineSpace );
            }
            if(lines < mShowLine){
                // Example: usedWidth 300, tagSpace 16, chips 120 wide. The first chip gives
                // rowWidth 136 and the second 272; the third needs 408 > 300, so lines becomes 2
                // and rowWidth restarts at 136.
                if (rowWidth + childW + mTagSpace > usedWidth) {
                    //换行累加高度
                    lines++;
                    height += (childH + mLineSpace);
                    rowWidth = (int) (childW + mTagSpace);
                } else {
                    rowWidth +=  (childW+mTagSpace);
                }
            }else if(lines == mShowLine){
                // On the last allowed line the expand button's width is also reserved. The first
                // chip that overflows and every tag after it are hidden, and j stops at that
                // chip's index.
                if(rowWidth + childW + mTagSpace + (mIsExpandEnable ? width : 0) > usedWidth) {
                    //放不下的标签全部隐藏
                    removeOtherView(j);
                    isLimit = true;
                    break;
                }
                rowWidth +=  (childW+mTagSpace);
            }else{
                //超出展示行数，停止测量
                break;
            }
        }
        //回调显示情况
        if(mLayoutListener != null){
            // Reports j: the index of the first hidden chip, or the full tag count when everything
            // fit.
            mLayoutListener.onShow(j);
        }

        if(mIsExpandEnable){
            // While expanded, the button stays visible as long as the chips need more lines than
            // the collapsed limit, so the user can collapse them again.
            if(lines > mMaxLine || isLimit) {
                mExpandView.setVisibility(VISIBLE);
            }else{
                mExpandView.setVisibility(GONE);
            }
        }

        int hMode = MeasureSpec.getMode(hSpec);
        // childCount excludes the expand view here, so an expandable layout with no words measures
        // 0 by 0.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
            // Each line adds the height of the chip that started it plus mLineSpace, so the total
            // includes one trailing line space.
            setMeasuredDimension(cWidth,//
                    height + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(cWidth, cHeight);
        }

    }

    private void removeOtherView(int position){
        // Hides children from position up to the word count, which covers only tag chips and never
        // the expand view.
        if(position >= mWords.size()){
            return;
        }
        for(int i=position; i<mWords.size(); i++){
            View child = getChildAt(i);
            child.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0)
            return;
        int contentWidth = getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight();

        int cl = getPaddingLeft();
        int ct = getPaddingTop();
        int cr = cl;

        for (int j = 0; j < childCount; j++) {

            View child = getChildAt(j);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wraps a chip only when it plus one tag space would overflow and it is not already
            // first on its line. Hidden chips are skipped, so a visible expand view lands right
            // after the last shown tag.
            if (childWidth + cr - getPaddingLeft() + mTagSpace > contentWidth&& cr != getPaddingLeft()) {
                cl = getPaddingLeft();
                ct += (childHeight + mLineSpace);
                childHeight = child.getMeasuredHeight();
            }
            child.layout(cl, ct, cl + childWidth, ct + childHeight);

            cl += (childWidth + mTagSpace);
            cr = cl;
        }
    }
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * The first highLightSize tags get the highlight style; words is copied into mWords.
     */
    public void setWord(List<String> words, int highLightSize){
        this.mHighLightSize = highLightSize;
        mWords.clear();
        mWords.addAll(words);
        initViews();
    }

    public void setMaxLine(int maxLine, int expandMaxLine){
        this.mMaxLine = maxLine;
        // Also resets the current limit to the collapsed line count.
        this.mShowLine = maxLine;
        this.mExpandMaxLine = expandMaxLine;
        initViews();
    }

    public void setExpandable(boolean expandable){
        // Only creates the expand view; it is added at the next initViews. Call this before
        // setWord or setMaxLine, otherwise onMeasure treats the last tag as the expand view.
        this.mIsExpandEnable = expandable;
        createExpandView();
    }

    private OnClickListener mClickListener;
    public void setTagClickListener(OnClickListener listener){
        this.mClickListener = listener;
    }

    private OnLayoutListener mLayoutListener;
    public void setLayoutFinishListener(OnLayoutListener listener){
        this.mLayoutListener = listener;
    }

    private void initViews() {
        // Rebuilding from scratch also restores chips that an earlier measure hid.
        removeAllViews();
        if(mWords == null){
            return;
        }

        int size = mWords.size();
        for(int i=0; i<size; ++i){
            View child = createTextView(i, mWords.get(i));
            final int position = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickListener != null){
                        // position is fixed per chip, and the word is read from mWords at click
                        // time.
                        mClickListener.onTagClick(position, mWords.get(position));
                    }
                }
            });
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mClickListener != null){
                        mClickListener.onTagLongClick(position, mWords.get(position));
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
            addView(child);
        }
        if(mIsExpandEnable){
            addView(mExpandView);
        }
    }

    private int mHighLightSize;
    private View createTextView(int position, String word){
        TextView view = new TextView(getContext());
        view.setText(word);
        // Chips below mHighLightSize get the highlight background and the orange-red text colour.
        view.setBackgroundResource(position < mHighLightSize ? R.drawable.bg_rect_search_tag_highlight : R.drawable.bg_rect_search_tag);
        int padding = DisplayUtil.dipToPixel(13);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(12);
        // Chip height is fixed at 30dp, and the width wraps the text.
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(30)));
        view.setTextColor(Color.parseColor(position < mHighLightSize ? "#ff3f00" : "#333333"));
        view.setSingleLine(true);
        return view;
    }

    private ImageView mExpandView;
    private void createExpandView(){
        mExpandView = new ImageView(getContext());
        mExpandView.setBackgroundResource(R.drawable.bg_rect_search_tag);
        mExpandView.setImageResource(R.drawable.search_input_sheet_open);
        int padding = DisplayUtil.dipToPixel(9);
        mExpandView.setPadding(padding, padding, padding, padding);
        mExpandView.setLayoutParams(new LayoutParams(DisplayUtil.dipToPixel(30), DisplayUtil.dipToPixel(30)));
        mExpandView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mExpandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCurrentShort is true when mShowLine already equals mExpandMaxLine. Example
                // with mMaxLine 3 and mExpandMaxLine MAX_VALUE: the first tap sees 3, shows the
                // close icon, sets mShowLine to MAX_VALUE and reports onExpandClick(true).
                boolean isCurrentShort = mShowLine == mExpandMaxLine;
                mExpandView.setImageResource(isCurrentShort ? R.drawable.search_input_sheet_open : R.drawable.search_input_sheet_close);
                mShowLine = isCurrentShort ? mMaxLine : mExpandMaxLine;
                // Rebuilding brings back hidden chips so the next measure applies the new limit.
                initViews();
                if(mClickListener != null){
                    mClickListener.onExpandClick(!isCurrentShort);
                }
            }
        });
    }

    /**
     * This OnClickListener shadows View.OnClickListener inside the class, which is why the view
     * listeners spell out View.OnClickListener.
     */
    public interface OnClickListener{
        void onTagClick(int position, String word);
        void onTagLongClick(int position, String word);
        void onExpandClick(boolean isExpand);
    }

    public interface OnLayoutListener{
        void onShow(int count);
    }

}
