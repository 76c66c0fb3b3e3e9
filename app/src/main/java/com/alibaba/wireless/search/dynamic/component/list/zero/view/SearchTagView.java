package com.alibaba.wireless.search.dynamic.component.list.zero.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

/**
 * Lays word tags out left to right, wrapping to new rows and stopping after mMaxLine rows. Child
 * view i always stands for mWords index i.
 */
public class SearchTagView extends ViewGroup {

    /** The m count over listener. */
    private OnCountOverListener mCountOverListener;

    /** The m line space. */
    private float mLineSpace;

    /** The m max line. */
    private int mMaxLine = 2;

    /** The m tag click listener. */
    private OnTagClickListener mTagClickListener;

    /** The m tag long click listener. */
    private OnTagLongClickListener mTagLongClickListener;

    /** The m tag space. */
    private float mTagSpace;

    /** The m words. */
    protected List<String> mWords;

    /**
     * The Interface OnCountOverListener.
     */
    public interface OnCountOverListener {

        /**
         * On count over.
         *
         * @param overDisplayCount
         *            the over display count
         */
        public void onCountOver(boolean overDisplayCount);
    }

    /**
     * The listener interface for receiving tag long click events, registered
     * with setTagLongClickListener.
     */
    public interface OnTagLongClickListener {

        /**
         * On tag long click.
         *
         * @param position
         *            the position
         * @param tag
         *            the tag
         */
        public void onTagLongClick(int position, String tag);
    }

    /**
     * The listener interface for receiving tag click events, registered with
     * setTagClickListener.
     */
    public interface OnTagClickListener {

        /**
         * On tag click.
         *
         * @param position
         *            the position
         * @param tag
         *            the tag
         */
        public void onTagClick(int position, String tag);
    }

    /**
     * No attributes are passed here, so both spacings fall back to the 16 pixel defaults.
     */
    public SearchTagView(Activity context) {
        super(context);
        init(null);
    }

    /**
     * Create a TextView.
     * 
     * @param text
     *            the TextView display text
     * @return TextView
     */
    private View createTextView(String text) {

        TextView textView = new TextView(getContext());
        // Two spaces on each side widen the tag beyond its text.
        textView.setText("  " + text + "  ");
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.search_content_keywords_btn_selector);
        textView.setBackground(drawable);
        textView.setPadding(10, 0, 10, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16f);
        // Every tag has the same fixed 40dp height, which is why the measure pass can use the last
        // child's height as the row height.
        textView.setLayoutParams(new LayoutParams(MarginLayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(40f)));
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * Reads the line and tag spacing from the attributes.
     *
     * @param attrs
     *            the attrs
     */
    private void init(AttributeSet attrs) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchTagView);
        // The 16f default is in raw pixels and is used when the attribute is absent.
        mLineSpace = typedArray.getDimension(R.styleable.SearchTagView_line_space, 16f);
        mTagSpace = typedArray.getDimension(R.styleable.SearchTagView_tag_space, 16f);
        typedArray.recycle();
    }

    /**
     * For init all TextView according the word list.
     */
    private void initViews() {
        // The views are rebuilt from scratch so children keep the same index as mWords. This also
        // brings back tags an earlier measure pass hid. mWords must be set first.
        removeAllViews();
        int size = mWords.size();
        for (int i = 0; i < size; i++) {
            // A final copy of the index lets each listener report its own position.
            final int index = i;
            View child = createTextView(mWords.get(index));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagClickListener != null) {
                        mTagClickListener.onTagClick(index, mWords.get(index));
                    }
                }
            });
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mTagLongClickListener != null) {
                        mTagLongClickListener.onTagLongClick(index, mWords.get(index));
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            addView(child);
        }
    }

    /**
     * If over max line, then remove the list other words TextView.
     * 
     * @param fromIndex
     *            the from index
     */
    private void removeOtherView(int fromIndex) {
        // Children after fromIndex are hidden. The overflowing child at fromIndex stays visible,
        // but onLayout stops before placing it.
        fromIndex += 1;
        if (fromIndex >= mWords.size()) {
            return;
        }
        for (int i = fromIndex; i < mWords.size(); i++) {
            View view = getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Clear.
     */
    public void clear() {
        // This empties the list passed to setWord itself, because mWords holds that reference.
        mWords.clear();
        initViews();
    }

    /**
     * Call by system,used for layout children.
     * 
     * @see android.view.ViewGroup#generateLayoutParams(android.util.AttributeSet)
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * On layout.
     * 
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int child_Count = getChildCount();
        if (child_Count == 0) {
            return;
        }
        int layout_width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int l_offset = getPaddingTop();
        int t_offset = getPaddingLeft();
        int line_count = 0;
        for (int i = 0; i < child_Count; i++) {

            View child = getChildAt(i);
            int measuredHeight = child.getMeasuredHeight();
            int measuredWidth = child.getMeasuredWidth();
            // A tag wider than an empty row is not wrapped. It is placed on the current row
            // anyway.
            if (measuredWidth + t_offset - getPaddingLeft() + mTagSpace > layout_width) {
                if (t_offset == getPaddingLeft()) {

                } else {
                    t_offset = getPaddingLeft();
                    l_offset = (int) (l_offset + measuredHeight + mLineSpace);
                    measuredHeight = child.getMeasuredHeight();
                    line_count++;
                    // Layout stops at the first row past mMaxLine. Later children are not laid out
                    // in this pass.
                    if (line_count >= mMaxLine) {
                        return;
                    }
                }
            }

            child.layout(t_offset, l_offset, t_offset + measuredWidth, l_offset + measuredHeight);
            // With padding 0, tagSpace 16 and a 100px tag, the next tag starts at x = 116.
            t_offset = (int) (t_offset + measuredWidth + mTagSpace);
        }
    }

    /**
     * On measure.
     * 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w_size = MeasureSpec.getSize(widthMeasureSpec);
        int h_size = MeasureSpec.getSize(heightMeasureSpec);
        int h_mode = MeasureSpec.getMode(heightMeasureSpec);

        int width = w_size - getPaddingLeft() - getPaddingRight();
        int height = 0;

        int row_width = 0;
        int row_max_height = 0;

        boolean isOverCount = false;
        int count = getChildCount();
        int line_count = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is measured before its width is used to decide on wrapping.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            row_max_height = child.getMeasuredHeight();
            // With width 300, tagSpace 16 and 120px tags, the first tag gives row_width 136. The
            // second fits (120+136+16=272) and gives 272. The third needs 408 and wraps.
            if (child.getMeasuredWidth() + row_width + mTagSpace > width) {
                if (row_width == 0) {
                    // Row too small, so the tag is placed on the open row anyway, as in onLayout.
                    row_width = (int) (child.getMeasuredWidth() + mTagSpace);
                } else {
                    // Start new line and height add exists line height.
                    line_count++;
                    // Count over.
                    if (line_count >= mMaxLine) {
                        // Tags from this row onward are hidden, so only mMaxLine rows show.
                        removeOtherView(i);
                        isOverCount = true;
                        if (mCountOverListener != null) {
                            mCountOverListener.onCountOver(isOverCount);
                        }
                        break;
                    }

                    height = (int) (height + child.getMeasuredHeight() + mLineSpace);
                    row_width = (int) (child.getMeasuredWidth() + mTagSpace);
                }
            } else {
                row_width = (int) (row_width + child.getMeasuredWidth() + mTagSpace);
            }
        }
        // The listener is told exactly once per measure pass, with false when all tags fit.
        if (!isOverCount) {
            if (mCountOverListener != null) {
                mCountOverListener.onCountOver(isOverCount);
            }
        }

        // Adds the height of the last, still open row.
        height += row_width > 0 ? row_max_height : 0;
        // If no children.
        if (count == 0) {
            setMeasuredDimension(0, 0);
        } else if (h_mode == MeasureSpec.UNSPECIFIED || (h_mode == MeasureSpec.AT_MOST)) {
            height += getPaddingTop();
            height += getPaddingBottom();
            setMeasuredDimension(w_size, height);
        } else {
            setMeasuredDimension(w_size, h_size);
        }
    }

    /**
     * Sets the count over listener.
     * 
     * @param countOverListener
     *            the new count over listener
     */
    public void setCountOverListener(OnCountOverListener countOverListener) {
        mCountOverListener = countOverListener;
    }

    /**
     * Sets the max line.
     * 
     * @param max
     *            the new max line
     */
    public void setMaxLine(int max) {
        mMaxLine = max;
        // The views are rebuilt so tags hidden under the old limit can show again.
        initViews();
    }

    /**
     * Sets the tag click listener.
     * 
     * @param listener
     *            the new tag click listener
     */
    public void setTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    /**
     * Sets the tag long click listener.
     * 
     * @param listener
     *            the new tag long click listener
     */
    public void setTagLongClickListener(OnTagLongClickListener listener) {
        mTagLongClickListener = listener;
    }

    /**
     * Sets the word.
     * 
     * @param list
     *            the new word
     */
    public void setWord(List<String> list) {
        setWord(list, 2);
    }

    /**
     * Sets the word.
     * 
     * @param list
     *            the list
     * @param maxLine
     *            the max line
     */
    public void setWord(List<String> list, int maxLine) {
        // The caller's list is stored by reference. Later changes to it show only after the views
        // are rebuilt.
        mWords = list;
        mMaxLine = maxLine;
        initViews();
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
}
