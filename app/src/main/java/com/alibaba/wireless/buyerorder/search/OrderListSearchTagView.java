/*
 * Lays out keyword tags as rows of chips that wrap, with an optional expand button that switches
 * between a collapsed and an expanded line limit. setWord, setMaxLine and the button's click all
 * go through initViews, which rebuilds one inflated chip per non-empty Keyword and appends the
 * button last. onMeasure walks the chips up to the current line limit, hides those that no longer
 * fit beside the button on the final line, decides whether the button shows and reports the shown
 * count to the OnLayoutListener. onLayout then places the visible children left to right, wrapping
 * by the same width test, and clicks are forwarded to the OnClickListener.
 */
package com.alibaba.wireless.buyerorder.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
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

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.phenix.intf.event.IPhenixListener;

import java.util.ArrayList;
import java.util.List;

import imageevent.BitmapLoadEvent;
import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;
import service.ServiceLocator;

public class OrderListSearchTagView extends ViewGroup {
    /**
     * Target height in pixels (16 dp) that downloaded tag icons are scaled to.
     */
    protected static final int HEIGHT = DensityUtil2.dp2px(16.0f);
    protected ImageService mImageService = ServiceLocator.get(ImageService.class);
    protected float mLineSpace = 16.0f;
    /**
     * Copy of the list given to setWord, null and empty-text entries included; initViews skips
     * those, so child indexes can run behind keyword indexes.
     */
    protected List<Keyword> mKeyword = new ArrayList();
    protected ImageView mExpandView;
    protected float mTagSpace = 16.0f;
    /**
     * Line limit while expanded; Integer.MAX_VALUE means no limit until setMaxLine sets one.
     */
    protected int mExpandMaxLine = Integer.MAX_VALUE;
    protected int mMaxLine = 3;
    /**
     * Limit the next measure pass applies: mMaxLine when collapsed and mExpandMaxLine when
     * expanded. The button click compares it with mExpandMaxLine to tell which state it is in.
     */
    protected int mShowLine = 3;
    /**
     * When set, onMeasure treats the last child as the expand button and measures it apart from
     * the tags.
     */
    protected boolean mIsExpandEnable = false;
    private OnLayoutListener mLayoutListener;
    private OnClickListener mClickListener;

    public OrderListSearchTagView(Activity ctx) {
        super(ctx);
        init(null);
    }

    public OrderListSearchTagView(Context context, AttributeSet attr) {
        super(context, attr);
        init(attr);
    }


    /**
     * attr is null for the Activity constructor, so both spacings fall back to 16; getDimension
     * returns that fallback as raw pixels, not dp.
     */
    private void init(AttributeSet attr) {
        TypedArray ta = getContext().obtainStyledAttributes(attr, R.styleable.OrderListSearchTagView);
        mLineSpace = ta.getDimension(R.styleable.OrderListSearchTagView_line_space, 16f);
        mTagSpace = ta.getDimension(R.styleable.OrderListSearchTagView_tag_space, 16f);

        ta.recycle();
    }

    /**
     * Builds a 30 dp square button; each call replaces the previous instance, which becomes a
     * child only at the next initViews.
     */
    private void createExpandView() {
        this.mExpandView = new ImageView(getContext());
        mExpandView.setBackgroundResource(R.drawable.bg_order_list_search_tag);
        mExpandView.setImageResource(R.drawable.iv_order_list_search_sheet_open);
        int paddingValue = DensityUtil2.dp2px(9f);
        mExpandView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        mExpandView.setLayoutParams(new LayoutParams(DensityUtil2.dp2px(30f), DensityUtil2.dp2px(30f)));
        mExpandView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mExpandView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // True when currently expanded, so the click collapses to mMaxLine; otherwise it
                // expands to mExpandMaxLine.
                boolean expand = OrderListSearchTagView.this.mShowLine == OrderListSearchTagView.this.mExpandMaxLine;
                mExpandView.setImageResource(R.drawable.iv_order_list_search_sheet_open);
                OrderListSearchTagView.this.mShowLine = expand ? OrderListSearchTagView.this.mMaxLine : OrderListSearchTagView.this.mExpandMaxLine;
                // Rebuilding brings back tags that the previous measure pass hid with GONE, so the
                // new limit starts from the full list.
                initViews();
                if (mClickListener != null) {
                    // Passes true when the view has just expanded.
                    mClickListener.onExpandClick(!expand);
                }
            }
        });
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attr) {
        return new MarginLayoutParams(getContext(), attr);
    }

    @Override
    public void onLayout(boolean changed, int l, int top, int r, int t) {
        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        // x starts at the left padding here, so the wrap test takes it off before comparing with
        // the unpadded width, as onMeasure does.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int layoutX = getPaddingLeft(), layoutY = getPaddingTop(), itemHeight, itemWidth;
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            // Hidden tags and a hidden button take no room, so the button lands right after the
            // last shown tag, in the space onMeasure reserved for it.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            itemWidth = child.getMeasuredWidth();
            itemHeight = child.getMeasuredHeight();
            // Example with width 300 and mTagSpace 16: tags 120 wide go at x 0 and 136, and x
            // becomes 272; a third tag 100 wide fails 272 + 100 + 16 > 300 and wraps. The second
            // check keeps a tag wider than the row from opening an empty line.
            if (layoutX - getPaddingLeft() + itemWidth + mTagSpace > width && layoutX != getPaddingLeft()) {
                layoutX = getPaddingLeft();
                // The row step uses the height of the tag that wraps, so rows line up only while
                // tags share one height.
                layoutY += itemHeight + mLineSpace;
                itemHeight = child.getMeasuredHeight();
            }
            child.layout(layoutX, layoutY, layoutX + itemWidth, layoutY + itemHeight);
            layoutX += itemWidth + mTagSpace;
        }


    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width = sizeWidth - getPaddingLeft() - getPaddingRight();
        final int count = getChildCount();
        int line = 1;
        // layoutX is relative to the left padding; layoutY gains one tag height plus mLineSpace
        // per line, trailing spacing included.
        int layoutX = 0, layoutY = getPaddingTop(), childHeight, childWidth;
        int height_mode = MeasureSpec.getMode(heightMeasureSpec);
        int index = 0;
        boolean shouldRemove = false;
        int expandWidth = 0;
        int count1 = count;
        // The button is measured first because its width is reserved on the last shown line; as
        // the last child it is left out of the tag loop.
        if (mIsExpandEnable) {
            measureChild(mExpandView, widthMeasureSpec, heightMeasureSpec);
            expandWidth = mExpandView.getMeasuredWidth();
            count1--;
        }


        // On the last shown line, room is kept for the expand button; tags that no longer fit are hidden
        for (; index < count1; index++) {
            final View child = getChildAt(index);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childHeight = child.getMeasuredHeight();
            childWidth = child.getMeasuredWidth();
            if (layoutX == 0) {
                layoutY += childHeight + mLineSpace;
            }

            if (line < mShowLine) {
                // Wrapping resets layoutX to the width of the tag that starts the new line.
                if (layoutX != 0 && layoutX + childWidth + mTagSpace > width) {
                    layoutX = (int) (childWidth + mTagSpace);
                    layoutY += childHeight + mLineSpace;
                    line++;
                } else {
                    layoutX += childWidth + mTagSpace;
                }
            } else if (line == mShowLine) {
                if (layoutX + childWidth + mTagSpace + expandWidth > width) {
                    removeOtherView(index);
                    shouldRemove = true;
                    break;
                }
                layoutX += childWidth + mTagSpace;
            } else {
                // Reached only when mShowLine is below 1, since line is raised only while it is
                // under mShowLine; then no tag is measured.
                break;
            }
        }

        // index is the number of tags measured before hiding began, or count1 when all fit.
        if (mLayoutListener != null) {
            mLayoutListener.onShow(index);
        }
        if (mIsExpandEnable) {
            // The button shows only when tags were cut off and the line count is within mMaxLine.
            // When nothing was cut, or more lines than mMaxLine were used, it stays hidden.
            if (line <= mMaxLine && !shouldRemove) {
                mExpandView.setVisibility(GONE);
            } else if (line > mMaxLine) {
                mExpandView.setVisibility(GONE);
            } else {
                mExpandView.setVisibility(VISIBLE);
            }
        }

        // No tags gives zero size, even when the button is a child.
        if (count1 == 0) {
            setMeasuredDimension(0, 0);
        } else if (height_mode == MeasureSpec.AT_MOST
                || height_mode == MeasureSpec.UNSPECIFIED) {
            // For AT_MOST and UNSPECIFIED the height is the content height from the loop, not
            // capped by the spec size.
            setMeasuredDimension(sizeWidth, layoutY + getPaddingBottom());
        } else {
            setMeasuredDimension(sizeWidth, sizeHeight);
        }
    }

    /**
     * Bounded by the keyword count rather than the child count; getChildAt returns null past the
     * last child, which the check skips.
     */
    private void removeOtherView(int start) {
        if (start >= mKeyword.size()) {
            return;
        }
        for (int i = start; i < mKeyword.size(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the view; the
     * expanded or collapsed state is kept.
     */
    public void setWord(List<Keyword> keyword) {
        mKeyword.clear();
        mKeyword.addAll(keyword);
        initViews();
    }

    // Negative values keep the current limits
    public void setMaxLine(int max, int expandMax) {
        // Also collapses the view, since mShowLine returns to the collapsed limit, then rebuilds
        // so the next measure applies both limits.
        mMaxLine = max >= 0 ? max : mMaxLine;
        mShowLine = max >= 0 ? max : mMaxLine;
        mExpandMaxLine = expandMax >= 0 ? expandMax : mExpandMaxLine;
        initViews();
    }


    /**
     * Call before setWord or setMaxLine: only initViews adds the button as a child, while
     * onMeasure drops the last child from the tag loop as soon as the flag is set.
     */
    public void setExpandable(boolean able) {
        mIsExpandEnable = able;
        createExpandView();
    }


    private void initViews() {
        // Every child is recreated, so visibility set by earlier measure passes is discarded.
        removeAllViews();
        if (mKeyword == null) return;
        for (Keyword word : mKeyword) {
            if (word == null || TextUtils.isEmpty(word.getText())) continue;
            View textView = createTextView(word);
            // The Keyword stored as the view tag is what the click and long-click handlers pass
            // on.
            textView.setTag(word);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mClickListener != null && v.getTag() instanceof Keyword) {
                        mClickListener.onTagClick((Keyword) v.getTag());
                    }
                }
            });
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (mClickListener != null && v.getTag() instanceof Keyword) {
                        mClickListener.onTagLongClick((Keyword) v.getTag());
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            addView(textView);
        }
        // The button goes last; onMeasure and removeOtherView both rely on the tags coming first.
        if (mIsExpandEnable) {
            addView(mExpandView);
        }
    }

    @NonNull
    private View createTextView(@NonNull Keyword data) {
        View tagView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_list_search_tag, this, false);
        ViewGroup container = tagView.findViewById(R.id.layout_container);
        Drawable background = getContext().getDrawable(R.drawable.bg_order_list_search_tag);
        if (!TextUtils.isEmpty(data.getBackgroundColor())) {
            Drawable.ConstantState constantState = background.getConstantState();
            // The tint goes on a mutated copy from the constant state, so other drawables loaded
            // from the same resource keep their color; without a constant state the loaded
            // drawable itself is tinted.
            Drawable tinted = (constantState == null ? background : constantState.newDrawable()).mutate();
            tinted.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            tinted.setTint(Color.parseColor(data.getBackgroundColor()));
            container.setBackground(tinted);
        } else {
            container.setBackground(background);
        }
        TextView text = tagView.findViewById(R.id.tv_text);
        text.setText(data.getText());
        // Text falls back to black when no foreground color is given.
        text.setTextColor(!TextUtils.isEmpty(data.getForegroundColor()) ? Color.parseColor(data.getForegroundColor()) : Color.BLACK);
        // Icons are loaded only when an ImageService was found, though the loading itself goes
        // through ImageLoader2.
        if (mImageService != null) {
            ImageView left = tagView.findViewById(R.id.iv_left);
            if (!TextUtils.isEmpty(data.getLeftImage())) {
                left.setVisibility(VISIBLE);
                ImageLoadRequest leftRequest = ImageLoader2.instance().load(data.getLeftImage());
                leftRequest.options.releasableDrawable = true;
                leftRequest.successListener = new IPhenixListener<BitmapLoadEvent>() {
                    public boolean onHappen(BitmapLoadEvent event) {
                        // Intermediate images from progressive loading are ignored; only the final
                        // bitmap is used.
                        if (event.drawable != null && !event.intermediate) {
                            com.taobao.phenix.cache.memory.f drawable = (com.taobao.phenix.cache.memory.f) (event.drawable);
                            Bitmap source = drawable.getBitmap();
                            // Scale the icon to the fixed tag height
                            float scale = (float) HEIGHT / source.getHeight();
                            Matrix matrix = android.taobao.zenlarex.util.c_2.a(scale, scale);
                            // The same factor on both axes keeps the aspect ratio: with HEIGHT 48,
                            // a 64 by 96 source gives scale 0.5 and a 32 by 48 bitmap; true
                            // filters the scaled pixels.
                            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                            BitmapDrawable drawable2 = new BitmapDrawable(getContext().getResources(), bitmap);
                            left.setImageDrawable(drawable2);
                            drawable.c();
                        }
                        return true;
                    }
                };
                // The listener fills the icon whenever the load succeeds, which may be after this
                // method has returned the chip.
                leftRequest.fetch();
            } else {
                // Without a URL the icon takes no space.
                left.setVisibility(GONE);
            }
            ImageView image = tagView.findViewById(R.id.iv_right);
            if (!TextUtils.isEmpty(data.getRightImage())) {
                image.setVisibility(VISIBLE);
                // Same loading and scaling as the left icon, applied to the right one.
                ImageLoadRequest rightRequest = ImageLoader2.instance().load(data.getRightImage());
                rightRequest.options.releasableDrawable = true;
                rightRequest.successListener = new IPhenixListener<BitmapLoadEvent>() {
                    public boolean onHappen(BitmapLoadEvent event) {
                        if (event.drawable != null && !event.intermediate) {
                            com.taobao.phenix.cache.memory.f drawable = (com.taobao.phenix.cache.memory.f) (event.drawable);
                            Bitmap source = drawable.getBitmap();
                            float scale = (float) HEIGHT / source.getHeight();
                            Matrix matrix = android.taobao.zenlarex.util.c_2.a(scale, scale);
                            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                            BitmapDrawable drawable2 = new BitmapDrawable(getContext().getResources(), bitmap);
                            image.setImageDrawable(drawable2);
                            drawable.c();
                        }
                        return true;
                    }
                };
                rightRequest.fetch();
            } else {
                image.setVisibility(GONE);
            }
        }
        return tagView;
    }

    public void setTagClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public void setLayoutFinishListener(OnLayoutListener listener) {
        mLayoutListener = listener;
    }

    /**
     * Receives taps and long presses on tags, each with the Keyword that built the chip, and
     * expand toggles with true when the view expands.
     */
    public interface OnClickListener {

        void onTagClick(Keyword data);

        void onExpandClick(boolean expand);

        void onTagLongClick(Keyword data);

    }

    /**
     * Told, on each measure pass, how many tags in child order were measured before hiding began.
     */
    public interface OnLayoutListener {
        void onShow(int index);
    }


}
