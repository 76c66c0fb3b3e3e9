/*
 * Shows a list of short labels as tag TextViews that wrap into rows, showing at most mMaxLine
 * rows; a label can start with a remote icon. setItem or setMaxLine stores the data and rebuilds
 * one child per word. onMeasure then wraps the tags into rows, hides the children past the row
 * limit and reports any overflow. onLayout repeats the same wrapping to place each child. The
 * click handlers read mWords at tap time, and mUrls must hold at least as many entries as mWords,
 * where null means no icon.
 */
package com.alibaba.wireless.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.uikit.UrlImageSpan;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

public class PropertyTagView extends ViewGroup {
    private OnTagClickListener mTagClickListener;
    private OnCountOverListener mCountOverListener;
    private OnLayoutFinishListener mLayoutFinishListener;
    private OnTagLongClickListener mTagLongClickListener;
    private Context mContext;
    /**
     * Horizontal gap in pixels after every tag. The fit test also counts it after the last tag on
     * a row, so a tag needs its width plus this gap to fit.
     */
    private float mTagSpace;
    /**
     * Vertical gap in pixels between rows, used the same way in measuring and in layout.
     */
    private float mLineSpace;
    /**
     * Row limit; setItem called without a line count replaces this default with 2.
     */
    private int mMaxLine = 5;

    public PropertyTagView(Activity context) {
        super(context);
        mContext = context;
        init(null);
    }

    public PropertyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    protected List<String> mWords;
    protected List<String> mUrls;

    private void init(AttributeSet attrs) {
        // attrs is null when built from the Activity constructor, and the lookup then returns the
        // 16-pixel defaults.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.PropertyTagView);
        mLineSpace = t.getDimension(R.styleable.PropertyTagView_line_space, 16);
        mTagSpace = t.getDimension(R.styleable.PropertyTagView_tag_space, 16);
        t.recycle();
    }

    public void setItem(List<String> words, List<String> urls) {
        setItem(words, urls, 2);
    }

    /**
     * Keeps the lists by reference, so clear() later empties the caller's words list itself.
     */
    public void setItem(List<String> words, List<String> urls, int line) {
        mWords = words;
        mUrls = urls;
        mMaxLine = line;
        initViews();
    }


    private void initViews() {
        //每次更改都要remove对应的view
        removeAllViews();
        if (mWords == null) {
            return;
        }
        int len = mWords.size();
        for (int i = 0; i < len; i++) {
            View view;
            // mUrls is indexed in step with mWords, so a null or shorter urls list throws here.
            view = createTextView(mWords.get(i), mUrls.get(i));
            final int position = i;
            view.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mTagClickListener != null) {
                                // The word is read at tap time from the stored list, not captured
                                // when the view is built.
                                mTagClickListener.onTagClick(position, mWords.get(position));
                            }
                        }
                    }
            );
            view.setOnLongClickListener(
                    new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mTagLongClickListener != null) {
                                mTagLongClickListener.onTagLongClick(position, mWords.get(position));
                            }
                            // Returning true consumes the long press even with no listener set, so
                            // the same touch never also fires the click.
                            return true;
                        }
                    }
            );
            addView(view);
        }
    }

    /**
     * Hides rather than removes children from loc on, so indexes still match mWords for the click
     * callbacks.
     */
    private void removeOtherView(int loc) {
        // Bounded by mWords.size(), which matches the child count because initViews adds one child
        // per word.
        for (int i = loc; i < mWords.size(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin params, but neither the measure nor the layout
        // pass reads margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //这个长度是去除了左右padding的值
        int layoutWidth;
        int count = getChildCount();
        if (count == 0) {
            //如果没有子view, onLayout没必要做了
            return;
        }
        layoutWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int curTop = getPaddingTop();
        int curLeft = getPaddingLeft();
        int curHeight;
        int nLine = 0;
        int nWord = 0; //已布局的item个数
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            curHeight = child.getMeasuredHeight();
            int needWidth = child.getMeasuredWidth();

            //换行
            if (curLeft + needWidth + mTagSpace > (layoutWidth)) {
                // Wraps only when the row already holds a tag. A tag wider than the row, arriving
                // on an empty row, is placed there at its full width.
                if (curLeft != getPaddingLeft()) {
                    curLeft = getPaddingLeft();
                    // Steps down by the wrapping child's height, which matches the previous row's
                    // because every tag is created at the same fixed height.
                    curTop += curHeight + mLineSpace;
                    curHeight = child.getMeasuredHeight();
                    nLine += 1;
                    // Example: mMaxLine 2, zero padding, a 300-pixel row, 100-pixel tags and a
                    // 16-pixel gap. Tag 2 reaches 232+116=348 > 300 and starts row 1, tag 4 makes
                    // nLine 2, so the listener gets 4 and tags 4 onward are not placed.
                    if (nLine >= mMaxLine) {
                        if (mLayoutFinishListener != null) {
                            mLayoutFinishListener.onLayoutFinish(nWord);
                        }
                        return; //达到最大行数，停止布局
                    }
                }
            }
            child.layout(curLeft, curTop, curLeft + needWidth, curTop + curHeight);
            curLeft += needWidth + mTagSpace;
            nWord++;
        }
    }

    private View createTextView(String name, String url) {
        TextView textView = new TextView(getContext());
        StringBuilder builder = new StringBuilder();
        // Two spaces pad each side of the label.
        builder.append("  ").append(name).append("  ");
        if (url != null) {
            SpannableStringBuilder span = new SpannableStringBuilder(builder);
            UrlImageSpan what = new UrlImageSpan(AppUtil.getApplication().getApplicationContext(), url, DensityUtil2.dp2px(18f), new ImageLoadListener());
            // The 18dp icon span covers only index 0, the first padding space, so the label
            // characters stay as plain text.
            span.setSpan(what, 0, 1, 1);
            textView.setText(span);
        } else {
            textView.setText(builder);
        }
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.property_tab));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        // Fixed 27dp height with content width. measureChild receives these params, so every tag
        // measures to the same height.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(27f));
        textView.setLayoutParams(param);
        textView.setTextColor(Color.parseColor("#888888"));
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a provisional size that the setMeasuredDimension calls below replace.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int paddingW = getPaddingLeft() + getPaddingRight();
        int paddingH = getPaddingTop() + getPaddingBottom();
        int layoutWidth = sizeWidth - paddingW;
        int count = getChildCount();
        int curHeight = 0;
        int curWidth = 0;
        int line = 0;
        boolean hasOverflow = false;
        int lastChildHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            lastChildHeight = child.getMeasuredHeight();
            int needWidth = child.getMeasuredWidth();
            // Same fit test as onLayout, except that curWidth counts from 0 rather than from the
            // left padding.
            if (curWidth + needWidth + mTagSpace > (layoutWidth)) {
                // A single tag wider than the line fills the current line alone, as in onLayout;
                // the next tag then wraps and counts the line.
                if (curWidth == 0) {// 特殊情况处理，当前行为空，并且单个child的width超过线宽，无法添加子view
                    curWidth = (int) (needWidth + mTagSpace);
                } else {
                    line++;
                    if (line >= mMaxLine) {
                        removeOtherView(i);
                        hasOverflow = true;
                        if (mCountOverListener != null) {
                            mCountOverListener.onCountOver(true);
                        }
                        break;
                    }
                    curWidth = (int) (needWidth + mTagSpace);
                    curHeight += child.getMeasuredHeight() + mLineSpace;
                }
            } else {
                curWidth += needWidth + mTagSpace;
            }
        }
        // Runs on every measure pass without overflow, so the listener hears false repeatedly, not
        // only when the state changes.
        if (!hasOverflow) {
            if (mCountOverListener != null) {
                mCountOverListener.onCountOver(false);
            }
        }
        // Adds the height of the last row, which the loop never closes. In the example this gives
        // two row heights plus one mLineSpace, before padding.
        if (curWidth > 0) {
            curHeight += lastChildHeight;
        }
        //如果没有子view，高度为0
        if (count == 0) {
            setMeasuredDimension(0, 0);
        } else if (modeHeight == MeasureSpec.EXACTLY) {
            // An exact height spec wins, even if rows are cut off or space is left empty.
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else {
            curHeight += paddingH; //如果intrinsic高度，则加入padding高度
            // Width is always the spec size, even under wrap_content.
            setMeasuredDimension(sizeWidth, curHeight);
        }
    }

    /**
     * Called on each measure pass: true when tags past the row limit were hidden, false otherwise.
     */
    public interface OnCountOverListener {
        void onCountOver(boolean overflow);
    } //是否有隐藏的未显示的属性

    public void setCountOverListener(OnCountOverListener listener) {
        this.mCountOverListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int pos, String content);
    }

    public void setTagClickListener(OnTagClickListener l) {
        mTagClickListener = l;
    }

    public interface OnTagLongClickListener {
        void onTagLongClick(int pos, String content);
    }

    public void setTagLongClickListener(OnTagLongClickListener l) {
        mTagLongClickListener = l;
    }

    /**
     * Rebuilds every child, which also shows again any tags an earlier measure pass hid.
     */
    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        initViews();
    }

    /**
     * Called only when onLayout stops at the row limit, with the number of tags placed. A layout
     * where all tags fit never calls it.
     */
    public interface OnLayoutFinishListener {
        void onLayoutFinish(int visibleCount);
    }

    public void setLayoutFinishListener(OnLayoutFinishListener l) {
        mLayoutFinishListener = l;
    }

    public void clear() {

        // Empties the caller's words list in place but leaves mUrls untouched, then rebuilds with
        // no children. Before any setItem call it does nothing.
        if (mWords != null) {
            mWords.clear();
            initViews();
        }
    }
}
