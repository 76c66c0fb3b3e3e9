/*
 * Shows a list of words as rows of single-line tag TextViews that wrap left to right, up to
 * mMaxLine rows. setWord or setMaxLine stores the words and the limit and rebuilds one child per
 * word through initViews. onMeasure then decides which tags fit, hides the rest and reports the
 * outcome through OnCountOverListener, and onLayout places the tags with the same wrapping rule.
 * Clicking or long-clicking a tag reports its index and word. mWords must stay in step with the
 * children, because removeOtherView and the click handlers index into it.
 */
package com.alibaba.wireless.livecore.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class HintTagView extends ViewGroup {


    /**
     * Held by reference, so clear() empties the very list that was passed to setWord.
     */
    protected List<String> mWords;

    /**
     * Gap in pixels between rows, with mTagSpace the gap between tags in a row. Both are 16 px
     * when the attribute is absent or the view is built from code without attributes.
     */
    private float mLineSpace;

    private float mTagSpace;

    private OnTagClickListener mTagClickListener;

    private OnTagLongClickListener mTagLongClickListener;

    private OnLayoutFinishListener mLayoutFinishListener;

    private OnCountOverListener mCountOverListener;

    /**
     * Rows allowed before the remaining tags are hidden. The default here is 5, but setWord(list)
     * sets 10.
     */
    private int mMaxLine = 5;

    public HintTagView(Activity context) {
        super(context);
        init(null);
    }

    public HintTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Null attrs, from the Activity constructor, yield the defaults below. The TypedArray must
        // be recycled after use.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HintTagView);
        mLineSpace = typedArray.getDimension(R.styleable.HintTagView_line_space, 16.0f);
        mTagSpace = typedArray.getDimension(R.styleable.HintTagView_tag_space, 16.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Row width available to tags. Under an EXACTLY or AT_MOST width spec, measureChild caps
        // each WRAP_CONTENT tag at this width, so one tag never exceeds a row and long text is
        // ellipsized.
        int realWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int limitWidth = 0;
        int totalHeight = 0;
        int limitHeight = 0;

        int lineNum = 0;

        boolean countOver = false;
        int viewCount = getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            // Kept so the last row's height can be added after the loop. Every tag has the 27dp
            // height from createTextView, so any tag's height stands for a row.
            limitHeight = view.getMeasuredHeight();

            // A tag that doesn't fit wraps to a new line. When it alone is wider than the row and
            // starts a line, it stays on that line and the next tag wraps, as in onLayout.
            if (limitWidth + view.getMeasuredWidth() + mTagSpace > realWidth) {

                if (limitWidth == 0) {
                    limitWidth = (int) (view.getMeasuredWidth() + mTagSpace);
                } else {
                    // lineNum counts rows already closed. With mMaxLine 2, the tag that would open
                    // a third row brings lineNum to 2, and that tag and every later one are
                    // hidden.
                    lineNum++;
                    if (lineNum >= mMaxLine) {
                        // 达到最大行数, 隐藏剩余的标签
                        removeOtherView(i);
                        if (null != mCountOverListener) {
                            mCountOverListener.onCountOver(true);
                        }
                        countOver = true;
                        break;
                    }
                    // Each wrap adds one row height plus mLineSpace. For example, three rows of 81
                    // px with 16 px spacing total 2 × (81 + 16) + 81 = 275 px before padding.
                    totalHeight += view.getMeasuredHeight() + mLineSpace;
                    limitWidth = (int) (view.getMeasuredWidth() + mTagSpace);
                }
            } else {
                limitWidth = (int) (limitWidth + (view.getMeasuredWidth() + mTagSpace));
            }
            // Tags hidden by an earlier pass become visible again when they fit now, for example
            // after a wider measure.
            view.setVisibility(View.VISIBLE);

        }

        // The listener hears false on any pass that did not hit the limit, so it is called on
        // every measure pass.
        if (!countOver && null != mCountOverListener) {
            mCountOverListener.onCountOver(false);
        }

        // Adds the height of the last line that is still open. limitWidth is 0 only when no tag
        // was measured.
        if (limitWidth > 0) {
            totalHeight += limitHeight;
        }
        // No children gives a 0 × 0 size. Under EXACTLY, the parent's height is used even if the
        // tags need more or less.
        if (viewCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize,
                    totalHeight + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }

    }

    private void removeOtherView(int start) {
        // Hides the child at start and those after it, counted by mWords rather than by the child
        // count, so mWords must match the views that initViews built.
        for (int i = start; i < mWords.size(); i++) {
            View view = getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewCount = getChildCount();
        if (viewCount == 0) {
            return;
        }
        // Here top holds the horizontal position, starting at the left padding, and left holds the
        // vertical one, starting at the top padding.
        int totalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingTop();
        int top = getPaddingLeft();

        int measuredHeight = 0;
        int measuredWidth = 0;

        int lineNum = 0;
        int count = 0;

        for (int i = 0; i < viewCount; i++) {
            View view = getChildAt(i);
            measuredHeight = view.getMeasuredHeight();
            measuredWidth = view.getMeasuredWidth();
            // Wraps only when the tag overflows and the row already has a tag, as in onMeasure, so
            // an over-wide tag still gets a row of its own.
            if (top - getPaddingLeft() + measuredWidth + mTagSpace > totalWidth && top != getPaddingLeft()) {
                top = getPaddingLeft();
                left = (int) (left + (measuredHeight + mLineSpace));

                measuredHeight = view.getMeasuredHeight();
                lineNum++;
                // Stops at the row limit, and later tags are not laid out. onLayoutFinish is
                // called only here, with the number of tags placed; it is never called when every
                // tag fits.
                if (lineNum >= mMaxLine) {
                    if (null != mLayoutFinishListener) {
                        mLayoutFinishListener.onLayoutFinish(count);
                    }
                    return;
                }
            }
            view.layout(top, left, top + measuredWidth, left + measuredHeight);
            // The next tag starts after this one plus mTagSpace.
            top = (int) (top + (measuredWidth + mTagSpace));
            count++;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setWord(List<String> list) {
        setWord(list, 10);
    }

    /**
     * Rebuilds the children immediately; the row limit is applied on the next measure.
     */
    public void setWord(List<String> list, int maxLine) {
        this.mWords = list;
        this.mMaxLine = maxLine;
        initViews();
    }

    public void setMaxLine(int maxLine) {
        this.mMaxLine = maxLine;
        // Rebuilds every tag view even though only the limit changed.
        initViews();
    }

    private void initViews() {
        // Old tags are removed first, and a null list leaves the view empty. Each listener
        // captures its index and reads the word from mWords at click time.
        removeAllViews();
        if (mWords == null) {
            return;
        }
        int count = mWords.size();
        for (int i = 0; i < count; i++) {
            View view = createTextView(mWords.get(i));
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mTagClickListener) {
                        mTagClickListener.onTagClick(position, mWords.get(position));
                    }
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mTagLongClickListener) {
                        mTagLongClickListener.onTagLongClick(position, mWords.get(position));
                    }
                    return true;
                }
            });
            addView(view);
        }
    }

    private View createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_input_hint_tag));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);

        // Fixed 27dp height and content width. Plain ViewGroup LayoutParams carry no margins.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(27));
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setSingleLine(true);
        return textView;
    }

    public void clear() {
        if (mWords != null) {
            // Empties the caller's list in place and then rebuilds, leaving no tags. Does nothing
            // when setWord was never called.
            mWords.clear();
            initViews();
        }
    }

    public void setLayoutFinishListener(OnLayoutFinishListener listener) {
        mLayoutFinishListener = listener;
    }

    public void setTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    public void setTagLongClickListener(OnTagLongClickListener listener) {
        mTagLongClickListener = listener;
    }

    public void setCountOverListener(OnCountOverListener listener) {
        mCountOverListener = listener;
    }

    /**
     * Receives the number of tags placed before the row limit stopped layout.
     */
    public interface OnLayoutFinishListener {
        void onLayoutFinish(int count);
    }

    public interface OnCountOverListener {
        /**
         * Called during measure: true when tags were hidden for the row limit, false otherwise.
         */
        void onCountOver(boolean isOver);
    }


    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }


    public interface OnTagLongClickListener {
        void onTagLongClick(int position, String text);
    }


}
