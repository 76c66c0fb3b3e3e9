/*
 * Lays out a list of SearchTag items as a wrapping flow of chips, with an optional arrow button
 * that switches between a collapsed and an expanded line limit. setWord, setMaxLine and
 * setExpandable store their state and then call initViews. initViews discards all children and
 * inflates one chip per tag with text, then appends the arrow view when expansion is on. onMeasure
 * walks the chips line by line against mShowLine, hides those past the limit and reports how many
 * fit. onLayout then places the visible children with the same wrapping rule, and clicks on chips
 * and on the arrow go to the single OnClickListener.
 */
package com.alibaba.wireless.orderlist.view.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;

import java.util.ArrayList;
import java.util.List;

import imageevent.BitmapLoadEvent;
import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;
import service.ServiceLocator;

public class CartSearchTagView extends ViewGroup {

    /**
     * Checked by every method: when InstrumentAPI.support accepts the method's key string, the
     * method passes itself and its arguments to surgeon$dispatch and skips its own body, returning
     * the dispatched result where it has one.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Height that every left or right tag image is scaled to, keeping its aspect ratio; computed
     * once when the class loads.
     */
    protected static final int HEIGHT = DensityUtil2.dipToPixel(16.0F);
    protected ImageService mImageService;
    /**
     * Vertical gap between lines; onMeasure also adds it above the first line, so the measured
     * height holds one more gap than onLayout uses.
     */
    protected float mLineSpace;
    /**
     * Horizontal gap added after every child, including the last on a line, so both wrapping
     * checks need room for the child plus this gap.
     */
    protected float mTagSpace;

    /**
     * Line limit while expanded; Integer.MAX_VALUE, the default, means no limit.
     */
    protected int mExpandMaxLine;
    protected int mMaxLine;
    /**
     * Limit that onMeasure applies right now; the arrow click flips it between mMaxLine and
     * mExpandMaxLine, and setMaxLine resets it to the collapsed value.
     */
    protected int mShowLine;
    /**
     * Created by setExpandable and kept across initViews, so its arrow icon survives rebuilds; it
     * is added as a child only while mIsExpandEnable is true.
     */
    protected ImageView mExpandView;
    protected boolean mIsExpandEnable;

    /**
     * Owned copy filled by setWord; never null after init, and entries that are null or have empty
     * text get no view.
     */
    protected List<SearchTag> mKeyword;

    private OnLayoutListener mLayoutListener;
    private OnClickListener mClickListener;

    public CartSearchTagView(Context context) {
        super(context);
        init(null);
    }

    public CartSearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Sets the defaults shared by both constructors: collapsed limit 3, unlimited expanded limit,
     * no arrow; attrs is not read here and only reaches the dispatch.
     */
    private void init(AttributeSet attrs) {

        // get image service
        this.mImageService = ServiceLocator.get(ImageService.class);

        this.mLineSpace = DensityUtil2.dipToPixel(6.0F);
        this.mTagSpace = DensityUtil2.dipToPixel(6.5F);
        this.mExpandMaxLine = Integer.MAX_VALUE;

        // Default line setting
        this.mMaxLine = 3;
        this.mShowLine = mMaxLine;

        this.mIsExpandEnable = false;
        this.mKeyword = new ArrayList<>();

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, attrs});
        }
    }

    public void setExpandable(boolean isExpandable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, isExpandable});
            return;
        }
        this.mIsExpandEnable = isExpandable;
        // A new expand view is built on every call and the children are rebuilt, so the expand
        // view is the last child whether this runs before or after setWord.
        createExpandView();
        initViews();
    }

    public void setMaxLine(int normalVisibleLine, int expandVisibleLine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, normalVisibleLine, expandVisibleLine});
            return;
        }
        // A negative argument keeps the current value: setMaxLine(-1, 5) keeps mMaxLine, sets
        // mShowLine back to it and mExpandMaxLine to 5. Any expanded state is dropped because
        // mShowLine returns to the collapsed limit.
        mMaxLine = normalVisibleLine >= 0 ? normalVisibleLine : mMaxLine;
        mShowLine = normalVisibleLine < 0 ? mMaxLine : normalVisibleLine;
        mExpandMaxLine = expandVisibleLine >= 0 ? expandVisibleLine : mExpandMaxLine;
        initViews();
    }

    public void setTagClickListener(OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, listener});
            return;
        }
        this.mClickListener = listener;
    }


    public void setLayoutFinishListener(OnLayoutListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, listener});
            return;
        }
        this.mLayoutListener = listener;
    }

    public void setWord(List<SearchTag> keywords) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, keywords});
            return;
        }
        // keywords must not be null, since ArrayList.addAll throws NullPointerException; the copy
        // keeps later changes to the caller's list from reaching the view.
        mKeyword.clear();
        mKeyword.addAll(keywords);
        initViews();
    }

    private void createExpandView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // A fresh arrow view of fixed square size replaces any earlier one; the old one is not
        // left attached, because initViews removes all children.
        mExpandView = new ImageView(getContext());
        mExpandView.setImageResource(R.drawable.cart_icon_arrow_down);
        mExpandView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil2.dipToPixel(32.0F), DensityUtil2.dipToPixel(32.0F)));
        mExpandView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mExpandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpand is true when the current limit is the expanded one, so a click
                // collapses to mMaxLine with the down arrow, or else expands with the up arrow;
                // the listener receives the new state. If both limits are equal, every click
                // counts as a collapse.
                boolean isExpand = mShowLine == mExpandMaxLine;
                mExpandView.setImageResource(isExpand ? R.drawable.cart_icon_arrow_down : R.drawable.cart_icon_arrow_up);
                mShowLine = isExpand ? mMaxLine : mExpandMaxLine;
                // Adding and removing children requests a new measure pass, which is where the new
                // mShowLine takes effect.
                initViews();

                if (mClickListener != null) {
                    mClickListener.onExpandClick(!isExpand);
                }
            }
        });
    }

    private View createTextView(@NonNull SearchTag tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (View) surgeon.surgeon$dispatch("12", new Object[]{this, tag});
        }
        // Inflating with this as parent but without attaching lets generateLayoutParams build the
        // XML layout params; initViews adds the view afterward.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cart_search_tag, this, false);
        ViewGroup container = view.findViewById(R.id.layout_container);

        Drawable background = getContext().getDrawable(R.drawable.cart_bg_history_tag);

        if (!TextUtils.isEmpty(tag.getBackgroundColor())) {

            // Tinting a copy from the constant state, then calling mutate(), keeps the tint off
            // the drawable state shared with other chips using the same resource; without a
            // constant state, the loaded drawable itself is mutated.
            Drawable.ConstantState state = background.getConstantState();
            Drawable drawable;

            if (state == null) {
                drawable = background;
            } else {
                drawable = state.newDrawable();
            }

            drawable = drawable.mutate();
            drawable.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // colors must be in a form it accepts, such as #RRGGBB.
            drawable.setTint(Color.parseColor(tag.getBackgroundColor()));

            container.setBackground(drawable);
        } else {
            container.setBackground(background);
        }

        TextView textView = view.findViewById(R.id.tv_text);
        textView.setText(tag.getText());
        textView.setIncludeFontPadding(false);
        // A null or empty text color falls back to black.
        textView.setTextColor(TextUtils.isEmpty(tag.getTextColor()) ? Color.BLACK : Color.parseColor(tag.getTextColor()));

        // Images load only when the image service was found, though the service object is not used
        // below; without it, both image views keep the visibility set in the layout.
        if (mImageService != null) {
            // left image
            ImageView leftIv = view.findViewById(R.id.iv_left);

            if (!TextUtils.isEmpty(tag.getLeftImageUrl())) {
                leftIv.setVisibility(View.VISIBLE);
                ImageLoadRequest request = ImageLoader2.getInstance().load(tag.getLeftImageUrl());
                request.options.keepAlive = true;
                request.listener =
                        (IPhenixListener<BitmapLoadEvent>)bitmapLoadEvent -> {
                            BitmapDrawable drawable = bitmapLoadEvent.drawable;
                            if (drawable != null && !bitmapLoadEvent.failed) {
                                f memoryDrawable = (f)drawable;
                                Bitmap sourceBitmap = memoryDrawable.getBitmap();

                                // Scales the bitmap so its height becomes HEIGHT, with the same
                                // ratio on both axes: with HEIGHT 32 px, a 100×64 bitmap gives
                                // ratio 0.5 and a 50×32 result.
                                float scaleRatio = (float) HEIGHT / sourceBitmap.getHeight();
                                Matrix matrix = android.taobao.zenlarex.util.c_2.a(scaleRatio, scaleRatio);
                                Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                                    sourceBitmap.getWidth(),
                                    sourceBitmap.getHeight(), matrix, true);

                                BitmapDrawable scaledDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                                leftIv.setImageDrawable(scaledDrawable);
                                memoryDrawable.c();
                            }
                            return true;
                        };
                request.start();
            } else {
                leftIv.setVisibility(View.GONE);
            }

            // right image
            ImageView rightIv = view.findViewById(R.id.iv_right);

            if (!TextUtils.isEmpty(tag.getRightImageUrl())) {
                rightIv.setVisibility(View.VISIBLE);
                ImageLoadRequest request = ImageLoader2.getInstance().load(tag.getRightImageUrl());
                request.options.keepAlive = true;

                request.listener =
                        (IPhenixListener<BitmapLoadEvent>)bitmapLoadEvent -> {
                            BitmapDrawable drawable = bitmapLoadEvent.drawable;
                            if (drawable != null && !bitmapLoadEvent.failed) {
                                f memoryDrawable = (f)drawable;
                                Bitmap sourceBitmap = memoryDrawable.getBitmap();

                                // Same scaling as the left image, applied to the right image view.
                                float scaleRatio = (float) HEIGHT / sourceBitmap.getHeight();
                                Matrix matrix = android.taobao.zenlarex.util.c_2.a(scaleRatio, scaleRatio);
                                Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                                    sourceBitmap.getWidth(),
                                    sourceBitmap.getHeight(), matrix, true);

                                BitmapDrawable scaledDrawable = new BitmapDrawable(getContext().getResources(), bitmap);

                                rightIv.setImageDrawable(scaledDrawable);
                                memoryDrawable.c();
                            }
                            return true;
                        };
                request.start();
            } else {
                rightIv.setVisibility(View.GONE);
            }

        }

        return view;
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Each call starts from an empty container, so repeated setWord or setMaxLine calls never
        // stack duplicate views.
        removeAllViews();
        if (mKeyword == null) {
            return;
        }

        for (SearchTag tag : mKeyword) {
            // Skipped tags get no child, so a child's index can be lower than its tag's index in
            // mKeyword.
            if (tag != null && !TextUtils.isEmpty(tag.getText())) {
                View view = createTextView(tag);
                // The tag is stored on the view, and the handlers read it back from the clicked
                // view v.
                view.setTag(tag);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null && v.getTag() instanceof SearchTag) {
                            mClickListener.onTagClick((SearchTag)v.getTag());
                        }
                    }
                });
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mClickListener != null && v.getTag() instanceof SearchTag) {
                            mClickListener.onTagLongClick((SearchTag)v.getTag());
                        }
                        // Returning true consumes the long press, so a normal click is not also
                        // fired.
                        return true;
                    }
                });

                addView(view);
            }
        }


        // The arrow goes after all chips; onMeasure relies on this when it drops the last child
        // from the chip count.
        if (mIsExpandEnable) {
            addView(mExpandView);
        }
    }

    /**
     * Hides children from restartPosition up to the keyword count so onLayout skips them; they
     * stay GONE until the next initViews recreates all children. A start at or past the count does
     * nothing.
     */
    private void removeOtherView(int restartPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, restartPosition});
            return;
        }
        if (restartPosition >= mKeyword.size()) {
            return;
        }
        for (int i = restartPosition; i < mKeyword.size(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ViewGroup.LayoutParams) surgeon.surgeon$dispatch("5", new Object[]{this, attrs});
        }
        // MarginLayoutParams lets inflated chip layouts carry margin attributes, though measuring
        // and placing here use only measured sizes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, changed, l, t, r, b});
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        View altView;
        // Placement uses the same width rule as onMeasure, so chips land on the lines it counted;
        // hidden children are skipped and no line limit is applied here.
        int totalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int currentTop = getPaddingTop();
        int currentBottom;
        int childLeft = getPaddingLeft();
        int currentLeft = childLeft;

        for (int i = 0; i < childCount; i++) {
            altView = getChildAt(i);

            if (altView.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = altView.getMeasuredWidth();
            int childHeight = altView.getMeasuredHeight();

            // wrap to a new line only when the current line already holds a tag
            if (currentLeft - getPaddingLeft() + childWidth + mTagSpace > totalWidth && childLeft != getPaddingLeft()) {
                currentLeft = getPaddingLeft();

                childLeft = currentLeft;
                // The offset uses the height of the child that wraps, not the tallest child on the
                // line above.
                currentTop = (int) (currentTop + childHeight + mLineSpace);
            }

            currentBottom = currentTop + childHeight;

            altView.layout(currentLeft, currentTop, currentLeft + childWidth, currentBottom);

            currentLeft = (int) (currentLeft + childWidth + mTagSpace);
            childLeft = currentLeft;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // super.onMeasure sets a default size, which setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        int totalWidth = selfWidth - getPaddingLeft() - getPaddingRight();

        int resultWidth = 0;
        int resultHeight = 0;
        boolean needDelete = false;
        int lineNumber = 1;
        View altView;

        int childCount = getChildCount();
        int expandViewWidth = 0;
        // The arrow is measured first only for its width, then left out of the chip count because
        // it is the last child.
        if (mIsExpandEnable) {
            measureChild(mExpandView, widthMeasureSpec, heightMeasureSpec);
            expandViewWidth = mExpandView.getMeasuredWidth();

            childCount = childCount - 1;
        }

        int i = 0;
        for (; i < childCount; i++) {
            altView = getChildAt(i);
            measureChild(altView, widthMeasureSpec, heightMeasureSpec);
            int childWidth = altView.getMeasuredWidth();
            int childHeight = altView.getMeasuredHeight();

            // Only the first child sees resultWidth 0, so this opens line one; each later line
            // adds mLineSpace plus the wrapping child's height, so three lines of 40 px chips with
            // 6 px gaps give 138.
            resultHeight = resultWidth == 0 ? (int) (resultHeight + mLineSpace + childHeight) : resultHeight;

            // Before the last allowed line, chips wrap freely; on that line, a chip that leaves no
            // room for the arrow hides itself and every later chip and ends the loop. A limit of 0
            // or less reaches the final branch at once, so no chip counts.
            if (lineNumber < mShowLine) {
                if (resultWidth != 0 && resultWidth + childWidth + mTagSpace > totalWidth) {
                    lineNumber++;
                    resultHeight = (int) (resultHeight + mLineSpace + childHeight);
                    resultWidth = (int) (childWidth + mTagSpace);
                } else {
                    resultWidth = (int) (resultWidth + childWidth + mTagSpace);
                }
            } else if (lineNumber == mShowLine) {
                // on the last visible line, leave room for the expand button
                if (resultWidth + childWidth + mTagSpace + expandViewWidth > totalWidth) {
                    removeOtherView(i);
                    needDelete = true;
                    break;
                }
                resultWidth = (int) (resultWidth + childWidth + mTagSpace);
            } else {
                break;
            }
        }

        // i is the number of chips that fit: the full chip count, or the index of the first hidden
        // chip.
        if (mLayoutListener != null) {
            mLayoutListener.onShow(i);
        }

        if (mIsExpandEnable) {
            // The arrow hides only when the content stays within the collapsed limit and nothing
            // was cut: with mMaxLine 3 and two lines it is gone, while an expanded five-line list
            // keeps it so the user can collapse.
            if (lineNumber <= mMaxLine && !needDelete) {
                mExpandView.setVisibility(GONE);
            } else {
                mExpandView.setVisibility(lineNumber > mMaxLine ? VISIBLE : VISIBLE);
                // Without a cut no room was kept for the button; if it does not fit on the last
                // line, onLayout wraps it onto a line of its own, counted here.
                if (!needDelete && resultWidth + expandViewWidth + mTagSpace > totalWidth) {
                    resultHeight = (int) (resultHeight + mLineSpace
                            + mExpandView.getMeasuredHeight());
                }
            }
        }


        // With no chips the view takes 0×0 even when the arrow exists; an exact height spec is
        // used as given, otherwise the computed height plus padding, and the width is always the
        // spec size.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(selfWidth, resultHeight + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(selfWidth, selfHeight);
        }
    }

    public interface OnLayoutListener {
        /**
         * Called from every measure pass, which can run more than once per layout.
         */
        void onShow(int layoutChildCount);
    }

    public interface OnClickListener {
        void onTagClick(SearchTag keyword);

        /**
         * Receives the state after the click, true meaning now expanded.
         */
        void onExpandClick(boolean isExpand);

        void onTagLongClick(SearchTag keyword);
    }


}
