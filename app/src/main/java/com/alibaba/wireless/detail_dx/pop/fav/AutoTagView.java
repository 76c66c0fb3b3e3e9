/*
 * Lays tags out as a wrapping flow. setWord stores a list of FavModel, and initViews rebuilds one
 * child per item with viewBuilder, wiring each click to mTagClickListener with the item's index.
 * onMeasure walks the children once to count lines and sum row heights, then reports the line
 * count to onMeasureListener. onLayout repeats a left-to-right pass to place the children.
 * setViewBuilder must come before setWord with a non-null list, because initViews calls
 * viewBuilder for each item.
 */
package com.alibaba.wireless.detail_dx.pop.fav;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class AutoTagView extends ViewGroup {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Vertical gap added below each wrapped row, in pixels, set to 12 in init.
     */
    private float mLineSpace;
    private OnTagClickListener mTagClickListener;
    /**
     * Horizontal gap counted after every tag, both when deciding whether a tag fits and when
     * advancing to the next tag's position.
     */
    private float mTagSpace;
    /**
     * Source of the tag views; click handlers read it by index, so it must keep the order used
     * when the views were built.
     */
    protected List<FavModel> mWords;
    public OnMeasureListener onMeasureListener;
    public ViewBuilder viewBuilder;

    public interface OnMeasureListener {
        void afterMeasure(int lineCount);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, FavModel favModel);
    }

    public interface ViewBuilder {
        View createView(ViewGroup viewGroup, FavModel favModel);
    }

    public AutoTagView(Activity activity) {
        super(activity);
        init(null);
    }

    public AutoTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    private void init(AttributeSet attributeSet) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "1";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, attributeSet});
            return;
        }
        this.mLineSpace = 12.0f;
        this.mTagSpace = 12.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "2";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width always takes the spec's size; the height spec only chooses between the computed
        // height and the given size.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int availableWidth = (size - getPaddingLeft()) - getPaddingRight();
        int childCount = getChildCount();
        int lineCount = 1;
        int lineWidth = 0;
        int totalHeight = 0;
        int childHeight = 0;
        // Example with 300 px available, 12 px tag space and three tags 100 wide and 40 tall:
        // lineWidth goes 112, then 224. For the third tag, 100+224+12=336 overflows, so lineCount
        // becomes 2, totalHeight 52 and lineWidth restarts at 112. The final row then adds 40,
        // giving 92.
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            childHeight = childAt.getMeasuredHeight();
            if (childAt.getMeasuredWidth() + lineWidth + this.mTagSpace > availableWidth) {
                lineCount++;
                // A tag too wide for an empty line still counts a line and its height, and
                // lineWidth stays 0 so the next tag starts a fresh line.
                if (lineWidth == 0) {
                    totalHeight = (int) (totalHeight + (childAt.getMeasuredHeight() + this.mLineSpace));
                    lineWidth = 0;
                    continue;
                }
                // The height added on a wrap is the wrapping tag's height plus mLineSpace, so rows
                // are summed as if tags share one height.
                totalHeight = (int) (totalHeight + (childAt.getMeasuredHeight() + this.mLineSpace));
                lineWidth = (int) (childAt.getMeasuredWidth() + this.mTagSpace);
            } else {
                lineWidth = (int) (lineWidth + (childAt.getMeasuredWidth() + this.mTagSpace));
            }
        }
        // The last row gets no trailing line space; childHeight holds the height of the last
        // measured tag.
        if (lineWidth > 0) {
            totalHeight += childHeight;
        }
        // With no children the size is 0 by 0. UNSPECIFIED (0) and AT_MOST (Integer.MIN_VALUE) use
        // the summed height plus vertical padding, while EXACTLY keeps the given height.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (mode == 0 || mode == Integer.MIN_VALUE) {
            setMeasuredDimension(size, totalHeight + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(size, heightSize);
        }
        // Runs on every measure pass and reports 1 even with no children, because lineCount starts
        // at 1.
        OnMeasureListener onMeasureListener2 = this.onMeasureListener;
        if (onMeasureListener2 != null) {
            onMeasureListener2.afterMeasure(lineCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "3";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        int childCount = getChildCount();
        if (childCount != 0) {
            int measuredWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingLeft = getPaddingLeft();
            int childTop = paddingTop;
            int childLeft = paddingLeft;
            for (int index = 0; index < childCount; index++) {
                View childAt = getChildAt(index);
                int measuredHeight = childAt.getMeasuredHeight();
                int childWidth = childAt.getMeasuredWidth();
                // A tag wraps only when it overflows and its row already holds a tag, so an
                // oversized first tag stays on its row. In the example above, the third tag moves
                // to a new row 40+12=52 px lower.
                if (childWidth + (childLeft - getPaddingLeft()) + this.mTagSpace > measuredWidth && childLeft != getPaddingLeft()) {
                    childLeft = getPaddingLeft();
                    childTop = (int) (((float) childTop) + (((float) measuredHeight) + this.mLineSpace));
                    measuredHeight = childAt.getMeasuredHeight();
                }
                childAt.layout(childLeft, childTop, childLeft + childWidth, childTop + measuredHeight);
                // The advance includes mTagSpace after each tag, matching the measure pass, so
                // both break rows at the same tags when tags fit.
                childLeft = (int) (((float) childLeft) + (((float) childWidth) + this.mTagSpace));
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "4";
        if (InstrumentAPI.support(iSurgeon, key)) {
            return (ViewGroup.LayoutParams) iSurgeon.surgeon$dispatch(key, new Object[]{this, attributeSet});
        }
        // Children inflated from XML get MarginLayoutParams, but measureChild and the layout pass
        // use measured sizes only, so margins do not shift tags.
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    public void setWord(List<FavModel> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "5";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, list});
            return;
        }
        // Passing null clears all tags, since initViews removes every child before checking the
        // list.
        this.mWords = list;
        initViews();
    }

    private void initViews() {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "6";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this});
            return;
        }
        removeAllViews();
        if (this.mWords != null) {
            int size = this.mWords.size();
            for (int index = 0; index < size; index++) {
                // Each item gets a fresh view from viewBuilder, which must be set by this point.
                View createView = this.viewBuilder.createView(this, this.mWords.get(index));
                // The index is captured per view, and the model is looked up again in mWords on
                // each click; nothing is reported while no tag listener is set.
                final int position = index;
                View.OnClickListener clickListener = new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View view) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        String key = "1";
                        if (InstrumentAPI.support(iSurgeon, key)) {
                            iSurgeon.surgeon$dispatch(key, new Object[]{this, view});
                            return;
                        }
                        if (AutoTagView.this.mTagClickListener != null) {
                            AutoTagView.this.mTagClickListener.onTagClick(position, AutoTagView.this.mWords.get(position));
                        }
                    }
                };
                createView.setOnClickListener(clickListener);
                addView(createView);
            }
        }
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener2) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "7";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, onMeasureListener2});
            return;
        }
        // Read at the end of each onMeasure, so it takes effect on the next measure pass.
        this.onMeasureListener = onMeasureListener2;
    }

    public void setTagClickListener(OnTagClickListener onTagClickListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "8";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, onTagClickListener});
            return;
        }
        // Read on each click, so it can be set before or after setWord.
        this.mTagClickListener = onTagClickListener;
    }

    public void setViewBuilder(ViewBuilder viewBuilder2) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "9";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, viewBuilder2});
            return;
        }
        // Used only when setWord rebuilds the children; changing it leaves existing tags as they
        // are.
        this.viewBuilder = viewBuilder2;
    }
}
