/*
 * Shows Keyword tags as a left-to-right flow that wraps onto lines, capped at a line limit and
 * optionally ended by an expand/collapse button. setWord, setMaxLine, setEditMode and the button's
 * click each rebuild all children through initViews, which adds the button last. onMeasure walks
 * the tags in order, counts lines against mShowLine, hides tags that don't fit on the last allowed
 * line and decides whether the button shows; onLayout then places the visible children with the
 * same width test. mShowLine holds mMaxLine when collapsed and mExpandMaxLine when expanded.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.zenlarex.util.c_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.alibaba.wireless.search.aksearch.util.Keyword;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;

import dimen.DimenUtil;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class SearchTagView extends ViewGroup {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Target height in pixels for the left and right tag icons; loaded bitmaps are scaled so their
     * height matches it.
     */
    protected static final int HEIGHT;
    private OnClickListener mClickListener;
    protected ImageView mExpandView;
    private OnLayoutListener mLayoutListener;
    /**
     * Gaps in pixels from the line_space and tag_space attributes; the tag space follows every
     * tag, the last on a line included, in both the measure and the layout width checks.
     */
    protected float mLineSpace;
    protected float mTagSpace;
    protected ImageService mImageService = ServiceLocator.get(ImageService.class);
    protected int mExpandMaxLine = Integer.MAX_VALUE;
    protected int mMaxLine = 3;
    /**
     * The line limit onMeasure applies right now; the default expanded limit is Integer.MAX_VALUE,
     * so expanding puts no cap on lines.
     */
    protected int mShowLine = 3;
    protected boolean mIsExpandEnable = false;
    /**
     * Own copy of the keywords; initViews builds one child per non-null entry, in list order.
     */
    protected List<Keyword> mKeyword = new ArrayList();
    private boolean mIsEditMode = false;

    /**
     * onExpandClick gets true right after expanding and false right after collapsing.
     */
    public interface OnClickListener {
        void onExpandClick(boolean z);

        void onTagClick(Keyword keyword);

        void onTagLongClick(Keyword keyword);
    }

    /**
     * onShow receives how many tags fit in the last measure pass.
     */
    public interface OnLayoutListener {
        void onShow(int i);
    }

    static {
        HEIGHT = DensityUtil2.dp2px(16.0f);
    }

    public SearchTagView(Activity activity) {
        super(activity);
        init(null);
    }

    public SearchTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    private void createExpandView() {
        // Like every method of this class, it first asks InstrumentAPI.support whether the surgeon
        // handles this slot, and if so hands the call to surgeon$dispatch and skips the body.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // A 31dp square button with 8dp padding around its icon; it starts with the open icon, the
        // one setExpandState uses for the collapsed state.
        ImageView imageView = new ImageView(getContext());
        this.mExpandView = imageView;
        imageView.setBackgroundResource(R.drawable.bg_rect_search_tag_history);
        this.mExpandView.setImageResource(R.drawable.search_input_sheet_open);
        int padding = DensityUtil2.dp2px(8.0f);
        this.mExpandView.setPadding(padding, padding, padding, padding);
        this.mExpandView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil2.dp2px(31.0f), DensityUtil2.dp2px(31.0f)));
        this.mExpandView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.mExpandView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                int showLine = SearchTagView.this.mShowLine;
                int expandMaxLine = SearchTagView.this.mExpandMaxLine;
                // Currently fully expanded: collapse back to the max line count
                boolean collapse = true;
                // Any other mShowLine, such as mMaxLine after setMaxLine, counts as collapsed, so
                // the click expands to mExpandMaxLine.
                if (showLine != expandMaxLine) {
                    collapse = false;
                }
                SearchTagView.this.setExpandState(collapse);
                // The rebuild replaces every tag view, so tags hidden by the previous measure pass
                // are dropped and fresh ones are measured against the new limit.
                SearchTagView.this.initViews();
                if (SearchTagView.this.mClickListener != null) {
                    SearchTagView.this.mClickListener.onExpandClick(!collapse);
                }
            }
        });
    }

    private View createTextView(@NonNull Keyword keyword) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (View) surgeon.surgeon$dispatch("14", new Object[]{this, keyword});
        }
        // Inflated with this view as root only for its layout params, without attaching; initViews
        // adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_rubick_tag_view, this, false);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.layout_container);
        container.setBackground(getContext().getDrawable(R.drawable.bg_rect_search_tag_history));
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        ImageView deleteView = (ImageView) view.findViewById(R.id.iv_delete);
        int deleteSize = DimenUtil.toPixel(AppUtil.getApplication(), "24", -1);
        int deletePadding = DimenUtil.toPixel(AppUtil.getApplication(), "4", -1);
        deleteView.getLayoutParams().width = deleteSize;
        deleteView.getLayoutParams().height = deleteSize;
        deleteView.setPadding(deletePadding, deletePadding, deletePadding, deletePadding);
        int horizontalPadding = DimenUtil.toPixel(AppUtil.getApplication(), "10", -1);
        // In edit mode the delete icon shows and the right padding uses the "6" value instead of
        // "10"; otherwise the icon is GONE and both sides use the same padding.
        if (this.mIsEditMode) {
            deleteView.setVisibility(View.VISIBLE);
            container.setPadding(horizontalPadding, 0, DimenUtil.toPixel(AppUtil.getApplication(), "6", -1), 0);
        } else {
            deleteView.setVisibility(View.GONE);
            container.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPixel(AppUtil.getApplication(), "14", -1));
        textView.setText(keyword.getText());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
        // non-empty foreground color must be a valid color string; an empty one uses the fallback
        // constant.
        textView.setTextColor(!TextUtils.isEmpty(keyword.getForegroundColor())
                ? Color.parseColor(keyword.getForegroundColor()) : -16777216);
        // Without an ImageService no image is fetched and both icon views keep their inflated
        // state; the service is only checked here, while loading goes through ImageLoader2.
        if (this.mImageService != null) {
            ImageView leftImageView = (ImageView) view.findViewById(R.id.iv_left);
            if (!TextUtils.isEmpty(keyword.getLeftImage())) {
                leftImageView.setVisibility(View.VISIBLE);
                ImageLoadRequest request = ImageLoader2.instance().load(keyword.getLeftImage());
                request.options.enabled = true;
                request.successListener = new IPhenixListener<ImageEvent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final boolean onHappen(ImageEvent imageEvent) {
                        BitmapLoadEvent event = (BitmapLoadEvent) imageEvent;
                        ISurgeon surgeon = $surgeonFlag;
                        boolean handled = true;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            handled = ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event})).booleanValue();
                        } else {
                            BitmapDrawable drawable = event.drawable;
                            // Null drawables and intermediate results are ignored, so only the
                            // final image is scaled and shown; the event still reports handled.
                            if (drawable != null && !event.intermediate) {
                                f phenixDrawable = (f) drawable;
                                Bitmap bitmap = phenixDrawable.getBitmap();
                                // Scale the icon to the tag height
                                float scale = (float) SearchTagView.HEIGHT / bitmap.getHeight();
                                // E.g. HEIGHT 48 over a 96px-tall bitmap gives 0.5, passed for
                                // both axes; Bitmap.createBitmap applies the resulting matrix with
                                // filtering into a new bitmap.
                                Matrix matrix = c_2.a(scale, scale);
                                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                        bitmap.getHeight(), matrix, true);
                                // Wrapping the scaled copy with this view's resources gives the
                                // drawable the display density.
                                BitmapDrawable scaledDrawable = new BitmapDrawable(SearchTagView.this.getContext()
                                        .getResources(), scaledBitmap);
                                leftImageView.setImageDrawable(scaledDrawable);
                                phenixDrawable.c();
                            }
                        }
                        return handled;
                    }
                };
                request.fetch();
            } else {
                // Tags without a left image hide the icon view so it takes no space.
                leftImageView.setVisibility(View.GONE);
            }
            ImageView rightImageView = (ImageView) view.findViewById(R.id.iv_right);
            // The right icon follows the same load, filter and scale steps as the left one, only
            // writing to iv_right.
            if (!TextUtils.isEmpty(keyword.getRightImage())) {
                rightImageView.setVisibility(View.VISIBLE);
                ImageLoadRequest request = ImageLoader2.instance().load(keyword.getRightImage());
                request.options.enabled = true;
                request.successListener = new IPhenixListener<ImageEvent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final boolean onHappen(ImageEvent imageEvent) {
                        BitmapLoadEvent event = (BitmapLoadEvent) imageEvent;
                        ISurgeon surgeon = $surgeonFlag;
                        boolean handled = true;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            handled = ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event})).booleanValue();
                        } else {
                            BitmapDrawable drawable = event.drawable;
                            if (drawable != null && !event.intermediate) {
                                f phenixDrawable = (f) drawable;
                                Bitmap bitmap = phenixDrawable.getBitmap();
                                // Scale the icon to the tag height
                                float scale = (float) SearchTagView.HEIGHT / bitmap.getHeight();
                                Matrix matrix = c_2.a(scale, scale);
                                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                        bitmap.getHeight(), matrix, true);
                                BitmapDrawable scaledDrawable = new BitmapDrawable(SearchTagView.this.getContext()
                                        .getResources(), scaledBitmap);
                                rightImageView.setImageDrawable(scaledDrawable);
                                phenixDrawable.c();
                            }
                        }
                        return handled;
                    }
                };
                request.fetch();
            } else {
                rightImageView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private void init(AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, attributeSet});
            return;
        }
        // A null attribute set from the Activity constructor, or attributes missing from the XML,
        // fall back to 16px for both gaps; the TypedArray is recycled once read, as the API
        // requires.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.SearchTagView);
        this.mLineSpace = obtainStyledAttributes.getDimension(R.styleable.SearchTagView_line_space, 16.0f);
        this.mTagSpace = obtainStyledAttributes.getDimension(R.styleable.SearchTagView_tag_space, 16.0f);
        obtainStyledAttributes.recycle();
    }

    private void initViews() {
        View tagView;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Every rebuild discards all children, the button included, which detaches the button so
        // the addView at the end does not fail on a view that already has a parent.
        removeAllViews();
        List<Keyword> list = this.mKeyword;
        if (list == null) {
            return;
        }
        for (Keyword keyword : list) {
            // Null entries get no tag view.
            if (keyword == null) {
                continue;
            }
            tagView = createTextView(keyword);
            // The keyword is stored on the view so the click handlers read it back from the
            // clicked view instead of holding the loop variable.
            tagView.setTag(keyword);
            tagView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    } else if (SearchTagView.this.mClickListener == null || !(view.getTag() instanceof Keyword)) {
                    } else {
                        SearchTagView.this.mClickListener.onTagClick((Keyword) view.getTag());
                    }
                }
            });
            tagView.setOnLongClickListener(new View.OnLongClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final boolean onLongClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, view})).booleanValue();
                    }
                    if (SearchTagView.this.mClickListener != null && (view.getTag() instanceof Keyword)) {
                        SearchTagView.this.mClickListener.onTagLongClick((Keyword) view.getTag());
                    }
                    // Returning true consumes the long press, so a normal click does not fire
                    // after it; this holds even with no listener set.
                    return true;
                }
            });
            addView(tagView);
        }
        // The button must be the last child: onMeasure treats the final child as the button and
        // leaves it out of the tag count.
        if (this.mIsExpandEnable) {
            addView(this.mExpandView);
        }
    }

    /**
     * Hides tags from start onward instead of removing them, so they can return when the lines
     * change. The loop stops at the keyword count or the child count, whichever is smaller.
     */
    private void removeOtherView(int start) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(start)});
        } else if (start >= this.mKeyword.size()) {
        } else {
            for (int index = start; index < this.mKeyword.size() && index < getChildCount();
                    index++) {
                // onLayout skips GONE children, so hidden tags take no space until initViews
                // recreates them.
                getChildAt(index).setVisibility(View.GONE);
            }
        }
    }

    private void setExpandState(boolean collapse) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(collapse)});
            return;
        }
        // Only the icon and mShowLine change here; callers rebuild afterwards. The button is null
        // until setExpandable has run.
        if (this.mExpandView != null) {
            this.mExpandView.setImageResource(collapse
                    ? R.drawable.search_input_sheet_open : R.drawable.search_input_sheet_close);
        }
        this.mShowLine = collapse ? this.mMaxLine : this.mExpandMaxLine;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        // MarginLayoutParams are produced for XML children and for views inflated with this view
        // as root, such as the tag layout.
        return InstrumentAPI.support(surgeon, "7") ? (ViewGroup.LayoutParams) surgeon.surgeon$dispatch("7", new Object[]{this, attributeSet}) : new ViewGroup.MarginLayoutParams(getContext(), attributeSet);
    }

    public boolean isEditMode() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue() : this.mIsEditMode;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int availableWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        // These two variables act as cursors holding the next child's top and left in this view's
        // coordinates, starting at the padding corner.
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            // GONE children, such as tags hidden by onMeasure or a GONE button, are skipped and
            // leave no gap.
            if (childAt.getVisibility() != View.GONE) {
                int childWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                // A child wraps when its width plus mTagSpace would pass the available width,
                // unless it is first on its row; e.g. width 300, tag space 16, tags 120, 120, 50:
                // the second starts at offset 136 (136+120+16=272 fits), the third gives
                // 272+50+16=338 and moves down.
                if (paddingLeft - getPaddingLeft() + childWidth + this.mTagSpace > availableWidth && paddingLeft != getPaddingLeft()) {
                    // The row step is the wrapping child's own height plus mLineSpace, so each new
                    // row sits below the previous row by the height of the child that opened the
                    // new row.
                    paddingTop = (int) (measuredHeight + this.mLineSpace + paddingTop);
                    paddingLeft = getPaddingLeft();
                }
                childAt.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop + measuredHeight);
                paddingLeft = (int) (childWidth + this.mTagSpace + paddingLeft);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth = (size - getPaddingLeft()) - getPaddingRight();
        int childCount = getChildCount();
        int expandWidth = 0;
        // The button is measured first and its width plus mTagSpace is reserved on the last shown
        // line; being the last child, it is taken off the tag count.
        if (this.mIsExpandEnable) {
            measureChild(this.mExpandView, widthMeasureSpec, heightMeasureSpec);
            expandWidth = (int) (0 + this.mExpandView.getMeasuredWidth() + this.mTagSpace);
            childCount--;
        }
        int tagCount = childCount;
        int lineCount = 1;
        // After the loop, index is the number of tags that fit, which onShow reports.
        int index = 0;
        int totalHeight = 0;
        boolean truncated = false;
        int lineWidth = 0;
        while (true) {
            if (index >= tagCount) {
                break;
            }
            View childAt = getChildAt(index);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            int measuredHeight = childAt.getMeasuredHeight();
            int measuredWidth = childAt.getMeasuredWidth();
            // lineWidth is zero only before the first tag, so this adds the first line's height
            // plus mLineSpace; later lines add theirs when a tag wraps.
            if (lineWidth == 0) {
                totalHeight = (int) (measuredHeight + this.mLineSpace + totalHeight);
            }
            int showLine = this.mShowLine;
            if (lineCount < showLine) {
                // Before the last shown line, a tag that does not fit on a non-empty line opens a
                // new one, whose height is taken from this tag and whose width starts with it.
                if (lineWidth != 0 && lineWidth + measuredWidth + this.mTagSpace > availableWidth) {
                    lineCount++;
                    totalHeight = (int) (measuredHeight + this.mLineSpace + totalHeight);
                    lineWidth = (int) (measuredWidth + this.mTagSpace);
                } else {
                    lineWidth = (int) (measuredWidth + this.mTagSpace + lineWidth);
                }
            } else if (lineCount == showLine) {
                // Last visible line: keep room for the expand button and hide the rest
                if (lineWidth + measuredWidth + this.mTagSpace + expandWidth > availableWidth) {
                    // The tag that does not fit and all after it are hidden, since no wrap is
                    // allowed on the last line; e.g. mShowLine 1, width 300, no button, tags 120
                    // and 200: 136+200+16=352>300, so the second tag is hidden and onShow gets 1.
                    removeOtherView(index);
                    truncated = true;
                    break;
                }
                lineWidth = (int) (measuredWidth + this.mTagSpace + lineWidth);
            } else {
                // Reached only when mShowLine is below 1: the loop stops at the first tag, whose
                // height was already counted.
                break;
            }
            index++;
        }
        OnLayoutListener onLayoutListener = this.mLayoutListener;
        if (onLayoutListener != null) {
            // E.g. 7 of 10 tags when the eighth did not fit; when the loop runs to the end it is
            // the full tag count.
            onLayoutListener.onShow(index);
        }
        if (this.mIsExpandEnable) {
            // The button shows when the tags took more lines than the collapsed limit, which is
            // only possible while expanded, or when tags were hidden; otherwise it is GONE.
            if (lineCount > this.mMaxLine || truncated) {
                this.mExpandView.setVisibility(View.VISIBLE);
                // Without truncation no room was kept for the button, so when it does not fit on
                // the last line, onLayout wraps it onto a line of its own, counted here.
                int expandMeasuredWidth = this.mExpandView.getMeasuredWidth();
                if (!truncated && lineWidth + expandMeasuredWidth + this.mTagSpace > availableWidth) {
                    totalHeight = (int) (this.mExpandView.getMeasuredHeight() + this.mLineSpace
                            + totalHeight);
                }
            } else {
                this.mExpandView.setVisibility(View.GONE);
            }
        }
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // With no tags the view measures 0 by 0, even when a button child exists.
        if (tagCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (mode == View.MeasureSpec.UNSPECIFIED || mode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(size, totalHeight + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(size, heightSize);
        }
    }

    public void setEditMode(boolean editMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(editMode)});
            return;
        }
        this.mIsEditMode = editMode;
        // Entering edit mode switches to the expanded limit and close icon, while leaving it does
        // not collapse; the rebuild then shows or hides the delete icon on every tag.
        if (editMode) {
            setExpandState(false);
        }
        initViews();
    }

    public void setExpandable(boolean expandable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(expandable)});
            return;
        }
        // No rebuild happens here, so the flag and the new button take effect at the next setWord,
        // setMaxLine, setEditMode or expand click; a new button is made on every call, even when
        // disabling.
        this.mIsExpandEnable = expandable;
        createExpandView();
    }

    public void setLayoutFinishListener(OnLayoutListener onLayoutListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, onLayoutListener});
            return;
        }
        this.mLayoutListener = onLayoutListener;
    }

    public void setMaxLine(int maxLine, int expandMaxLine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(maxLine), Integer.valueOf(expandMaxLine)});
            return;
        }
        // A negative argument keeps the current value, e.g. setMaxLine(-1, 5) with mMaxLine 3
        // keeps 3 lines and sets the expanded limit to 5; mShowLine is reset to the collapsed
        // limit either way.
        int newMaxLine = maxLine >= 0 ? maxLine : this.mMaxLine;
        this.mMaxLine = newMaxLine;
        if (maxLine < 0) {
            maxLine = newMaxLine;
        }
        this.mShowLine = maxLine;
        if (expandMaxLine < 0) {
            expandMaxLine = this.mExpandMaxLine;
        }
        this.mExpandMaxLine = expandMaxLine;
        initViews();
    }

    public void setTagClickListener(OnClickListener onClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, onClickListener});
            return;
        }
        this.mClickListener = onClickListener;
    }

    public void setWord(List<Keyword> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, list});
            return;
        }
        // The keywords are copied into mKeyword, so later edits to the caller's list are not seen;
        // a null list makes addAll throw NullPointerException.
        this.mKeyword.clear();
        this.mKeyword.addAll(list);
        initViews();
    }
}
