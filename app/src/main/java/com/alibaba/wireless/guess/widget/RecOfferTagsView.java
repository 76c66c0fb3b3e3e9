/*
 * Turns a list of offer tags into TextViews and lays them out left to right, wrapping into rows
 * capped at mMaxLine. setWord and setMaxLine rebuild the children through initViews, and the
 * TagStyle styles each one. onMeasure finds the height and hides tags beyond the last allowed row,
 * and onLayout places the tags using the same wrap rule. If no style has been set when the
 * children are built, OldTagStyle is used.
 */
package com.alibaba.wireless.guess.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class RecOfferTagsView extends ViewGroup{

    /**
     * Called once for each new TextView, with the tag's type and its index in the list. It sets
     * the view's size, spacing and colors.
     */
    public interface TagStyle {
        void processTextView(String tag, TextView textView, int position);
    }

    private float mLineSpace; // 行间距
    private float mTagSpace; // 标签间横向间距
    /**
     * Number of rows shown. setWord(words) resets it to 1.
     */
    private int mMaxLine = 1;

    protected List<RecBaseOfferItem.OfferTag> mTags;

    protected TagStyle style;

    public RecOfferTagsView(Activity activity) {
        super(activity);
        init(null);
    }

    public RecOfferTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void setTagSpace(float padding){
        mTagSpace = padding;
    }

    private void init(AttributeSet attrs) {
        // Both spacings start at 5dp. setTagSpace changes only the horizontal one.
        mLineSpace = DisplayUtil.dipToPixel(5);
        mTagSpace = mLineSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        int contentWidth = widthSpecSize - getPaddingLeft() - getPaddingRight();// 减去父容器的padding

        int childCount = getChildCount();
        int realHeight = 0;
        int rowLength = 0;

        int height = 0;
        int line = 0;
        // Each tag adds its width plus mTagSpace to the row, and a tag wraps when that total would
        // pass contentWidth. Example with contentWidth 100, spacing 5 and widths 40, 40, 40: the
        // row goes 45, then 90, and the third tag would make 135. That starts row 1, which reaches
        // mMaxLine 1, so the later tags are hidden.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = child.getMeasuredHeight();

            int width = child.getMeasuredWidth();
            if (rowLength + width + mTagSpace> contentWidth) {
                line++;
                if(line >= mMaxLine){
                    removeOtherView(i);
                    break;
                }

                // Each wrap adds the new row's height plus line spacing. The height of the last
                // row is added after the loop.
                realHeight += child.getMeasuredHeight() + mLineSpace;
                rowLength = (int) (width + mTagSpace);
            } else {
                rowLength += width + mTagSpace;
            }
        }
        // Uses the height of the last child measured, so rows are assumed to share one height.
        if(rowLength > 0)
            realHeight += height;

        // No children gives zero height. An EXACTLY spec keeps the parent's height. Otherwise the
        // height is the rows plus vertical padding.
        if(childCount == 0){
            setMeasuredDimension(widthSpecSize, 0);
        }else if(heightMeasureMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }else{
            setMeasuredDimension(widthSpecSize, realHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    /**
     * Hides the children after index and leaves index itself unchanged, since onLayout stops
     * before placing it. It relies on child i matching mTags entry i, which holds because
     * createTextView never returns null.
     */
    private void removeOtherView(int index) {
        if(index + 1 >= mTags.size())
            return;

        for(int i = index + 1; i < mTags.size(); ++i){
            getChildAt(i).setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if(childCount == 0)
            return;

        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();// 减去父容器的padding
        int lineNumber = 0;

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int startLeft = paddingLeft;
        int height = 0;
        // Repeats onMeasure's wrap arithmetic so the same tags land on each row.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            height = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            // The wrap test measures from startLeft, as onMeasure measures from 0, so both wrap
            // at the same tags even when there is left padding.
            if (paddingLeft - startLeft + childWidth + mTagSpace>contentWidth) { // 即将换行
                paddingLeft = startLeft;
                // Moves down by the current child's height plus line spacing to start the new row.
                paddingTop += height + mLineSpace;
                height = childView.getMeasuredHeight();
                lineNumber++;
                // Stops at the row cap, so any remaining children are not positioned.
                if(lineNumber >= mMaxLine)
                    break;
            }
            childView.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop
                    + height);
            paddingLeft += childWidth + mTagSpace;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get margin params from XML, but measure and layout here never read the margins.
        MarginLayoutParams result = new MarginLayoutParams(getContext(), attrs);
        return result;
    }

    public void setWord(List<RecBaseOfferItem.OfferTag> words) {
        setWord(words, 1);
    }

    public void setWord(List<RecBaseOfferItem.OfferTag> words, int maxLine){
        // Keeps the caller's list and rebuilds at once, so setStyle must come first for the style
        // to apply.
        mTags = words;
        mMaxLine = maxLine;
        initViews();
    }

    public void setMaxLine(int maxLine){
        mMaxLine = maxLine;
        // Needs setWord first, because initViews reads mTags. Rebuilding also brings back tags
        // hidden by an earlier measure.
        initViews();
    }



    private void initViews() {
        // Throws away the old children so that each call shows exactly the current tags.
        removeAllViews();

        int size = mTags.size();
        for(int i = 0; i < size; ++i){
            View child = createTextView(mTags.get(i), i);
            if(child != null) addView(child);
        }
    }

    private View createTextView(RecBaseOfferItem.OfferTag offerTag, int position) {
        TextView textView = new TextView(getContext());
        textView.setText(offerTag.tagTxt);

        // The default style is created lazily and then kept for later tags.
        if(style == null)
            style = new OldTagStyle();
        style.processTextView(offerTag.tagType, textView, position);
        return textView;
    }

    /**
     * Affects only views built after this call, so it must precede setWord to restyle the existing
     * tags.
     */
    public void setStyle(TagStyle style){
        this.style = style;
    }


}
