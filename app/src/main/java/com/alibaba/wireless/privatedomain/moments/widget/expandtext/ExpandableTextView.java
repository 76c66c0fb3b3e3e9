/*
 * Shows a text that may be long inside a vertical LinearLayout with two child AppCompatTextViews
 * built in code: mTv holds the text, and mIconTv holds the expand/collapse label followed by a
 * small arrow image span. setText stores the full text, sets mRelayout and requests layout. The
 * next onMeasure measures the text without a line limit; if it needs more than mMaxCollapsedLines
 * lines, it cuts a collapsed copy, shows the label and records the collapsed and full heights. A
 * click swaps the text and label and animates the layout height between those heights. The tag
 * variant of setTextStr prepends an IconSpan badge whose image is downloaded once and cached
 * across instances.
 */
package com.alibaba.wireless.privatedomain.moments.widget.expandtext;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import service.ServiceLocator;

/**
 * Expandable TextView.
 *
 * 这里用了一个LinearLayout，内含两个子view: mTv 和 mIconTv
 * - mTv 是展示原始文案， 最大高度限定是 折叠状态下(collapsedly 中文直译成折叠)最大行数与字高的乘积
 * - mIconTv 是展示文案 ”展开/收起“
 *
 * 这么做的原因是为了避免原始文案超过规定行数时，文字跟”展开/收起“重叠到一起，布局起来不好控制，元素之间容易互相阻碍
 *
 * 这么做之后，原始文字的剪切以及文末的...全部要自己处理
 * {@link ExpandableTextView#setText(CharSequence) }
 * {@link ExpandableTextView#getRealTextViewHeight(AppCompatTextView) }
 */

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ExpandableTextView";
    /* The default number of lines */
    private static final int DEFAULT_COLLAPSED_LINES = 3;
    /* The default animation duration */
    private static final int DEFAULT_ANIM_DURATION = 0;
    private static final String ELLIPSIS_CHAR = "...";
    /**
     * Static, so every instance shares one cache, keyed by the decimal string of the URL's
     * hashCode; the map is concurrent because the download callback writes to it while views read
     * it.
     */
    private static final Map<String, ExpandTagBean> mTitleTags = new ConcurrentHashMap<String, ExpandTagBean>();
    protected AppCompatTextView mTv;// 原始文案
    protected AppCompatTextView mIconTv; // 展开收起图标以及文字

    private int mMaxCollapsedLines = DEFAULT_COLLAPSED_LINES;
    /**
     * Measured height of the whole layout in the collapsed state; onClick uses it as the target
     * height when collapsing.
     */
    private int mCollapsedHeight;
    /**
     * Height of the full text with no line limit, taken from the line tops of the layout rather
     * than from getHeight.
     */
    private int mTextHeightWithMaxLines;
    /**
     * Set by setText and cleared by the first onMeasure that uses it, so only one measure pass per
     * new text counts lines and cuts the text.
     */
    private boolean mRelayout;//是否重新测量
    private boolean mCollapsed = true; // Show short version as default.
    private int mAnimationDuration = DEFAULT_ANIM_DURATION;
    /**
     * True from a click until the animation ends; onInterceptTouchEvent returns it so children get
     * no touches in between.
     */
    private boolean mAnimating;
    private boolean mExpandToggleOnTextClick;
    private String mTextStr;
    private int mTextColor;
    private float mTextSize;
    private String mExpandedText = "展开";
    private String mCollapsedText = "收起";

    /**
     * Collapsed and full versions of the text; onClick swaps mTv between them without measuring
     * again.
     */
    private SpannableStringBuilder mCollapsedTextStr, mExpandedTextStr;
    private OnExpandStateChangeListener mListener;
    /**
     * Set only when the measured text needed more than mMaxCollapsedLines lines; onClick does
     * nothing while it is false.
     */
    private boolean mNeedExpand;//判断是否需要展开
    /**
     * Layout height minus mTv height, captured after layout; the animation subtracts it so mTv's
     * max height leaves room for the label row.
     */
    private int mMarginBetweenTxtAndBottom;

    /**
     * The tag arguments are kept so the image download callback can rebuild the same text once the
     * image is cached.
     */
    private String rawText;
    private String iconText;
    private String iconUrl;

    private int iconTextColor;
    private int iconStartColor;
    private int iconEndColor;

    private Drawable downIcon;
    private Drawable upIcon;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(11)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Toggles only when the text overflows. mCollapsed flips first, so the text and label chosen
     * below already describe the new state: when collapsing, the label shows mExpandedText with
     * downIcon.
     */
    @Override
    public void onClick(View v) {
        if (mNeedExpand) {
            mCollapsed = !mCollapsed; // toggle
            mAnimating = true;

            mTv.setText(mCollapsed ? mCollapsedTextStr : mExpandedTextStr);
            SpannableStringBuilder iconStr =
                    new SpannableStringBuilder(mCollapsed ? mExpandedText : mCollapsedText);
            iconStr.append(" ").append(getCollapsedIconString(mCollapsed ? downIcon : upIcon));
            mIconTv.setText(iconStr);
            ExpandCollapseAnimation animation = null;
            // Collapsing animates back to mCollapsedHeight. Expanding grows the layout by the
            // hidden part of the text: with a layout of 90, an mTv of 66 and a full text height of
            // 154, the target is 90 + 154 - 66 = 178.
            if (mCollapsed) {
                animation = new ExpandCollapseAnimation(this, getHeight(), mCollapsedHeight);
            } else {
                animation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + mTextHeightWithMaxLines - mTv.getHeight());
            }

            // The listener receives the new expanded state before the animation starts, and
            // receives it again in onAnimationEnd.
            if (mListener != null) {
                mListener.willExpandStateChange(mTv, !mCollapsed);
            }
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Ending the animation clears it and lowers mAnimating, so touches reach the
                    // children again.
                    clearAnimation();
                    mAnimating = false;

                    if (mListener != null) {
                        mListener.onExpandStateChanged(mTv, !mCollapsed);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Any running animation is cleared first, so only one height animation drives the
            // layout at a time.
            clearAnimation();
            startAnimation(animation);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Plain measuring for every pass except the first one after setText, and for a GONE view
        // (empty text).
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Both flags are reset before measuring: later passes skip this logic, and a click stays
        // inert unless overflow is proven below.
        mRelayout = false;
        mNeedExpand = false;
        // Setup with optimistic case
        // i.e. Everything fits. No button needed
        mTv.setMaxLines(Integer.MAX_VALUE);
        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If the text fits in collapsed mode, we are done.
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            //不用显示折叠按钮
            mCollapsedTextStr = new SpannableStringBuilder(mTv.getText());
            // The label is hidden, and mNeedExpand stays false, so clicks do nothing and
            // mCollapsedHeight is not updated.
            mIconTv.setVisibility(GONE);
            return;
        } else {
            // mTv was measured with no line limit, so its layout now holds every line, which
            // getRealTextViewHeight needs.
            mIconTv.setVisibility(View.VISIBLE);
            // Full text height, counted from layout line tops and compound padding rather than
            // getHeight; expanding later adds this minus the collapsed mTv height.
            mTextHeightWithMaxLines = getRealTextViewHeight(mTv);
        }
        //需要折叠按钮
        if (mCollapsed) {
            //加入折叠的图标
            makeCollapsedTextSpan();
            // makeCollapsedTextSpan reads the unlimited layout from the first measure, so it must
            // run before setText replaces that layout.
            mTv.setText(mCollapsedTextStr);
            // The line limit is set again because the optimistic pass above removed it.
            mTv.setMaxLines(mMaxCollapsedLines);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mExpandedText);
            spannableStringBuilder.append(" ").append(getCollapsedIconString(downIcon));
            mIconTv.setText(spannableStringBuilder);
        } else {
            // mTv still holds the full text given to setText, so the expanded copy is that text.
            makeExpandedTextSpan(mTv.getText());
            mTv.setText(mExpandedTextStr);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mCollapsedText);
            spannableStringBuilder.append(" ").append(getCollapsedIconString(upIcon));

            mIconTv.setText(spannableStringBuilder);
        }
        // Clicks may toggle from now on, because the text is known to exceed the collapsed line
        // count.
        mNeedExpand = true;
        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCollapsed) {
            // getHeight is only final after layout, so the gap between the layout and mTv is read
            // in a posted runnable.
            mTv.post(new Runnable() {
                @Override
                public void run() {
                    mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
                }
            });
            // Recorded only while collapsed, so an expanded relayout keeps the previous collapsed
            // height for the next collapse.
            mCollapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * ExpandableTextView only supports Vertical Orientation.
     * @param orientation Pass VERTICAL for Vertical Orientation.
     */
    @Override
    public void setOrientation(int orientation) {
        // init calls this with VERTICAL inside the constructor; HORIZONTAL is rejected because the
        // label must sit under the text.
        if (HORIZONTAL == orientation)
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");

        super.setOrientation(orientation);
    }

    /**
     * Set the SpannableStringBuilder that will be shown in the collapsed state, cut after the last collapsed line.
     */
    private void makeCollapsedTextSpan() {
        // Called only when the line count exceeds mMaxCollapsedLines, so line index
        // mMaxCollapsedLines - 1 exists. With 3 lines it cuts at getLineEnd(2), the end of the
        // third line.
        final Layout layout = mTv.getLayout();

        final CharSequence subString = mTv.getText().subSequence(
                0,
                layout.getLineEnd(mMaxCollapsedLines - 1));

        mCollapsedTextStr = new SpannableStringBuilder(subString);
    }

    /**
     * Set the SpannableStringBuilder that will be shown when the text has more than the given number of lines.
     */
    private void makeExpandedTextSpan(CharSequence text) {
        mExpandedTextStr = new SpannableStringBuilder(text);
    }

    /*☟☟☟get & set} methods☟☟☟*/
    @Nullable
    public CharSequence getText() {
        return mTv == null ? "" : mTv.getText();
    }

    /**
     * Set the text to this {@link ExpandableTextView}. The given text could be any length.
     *
     * @param text The given text.
     */
    public void setText(@Nullable CharSequence text) {
        // mRelayout makes the next onMeasure count lines and cut the text again; mCollapsed is not
        // reset, so a reused view keeps its last state.
        mRelayout = true;
        mExpandedTextStr = new SpannableStringBuilder(text == null ? "" : text);

        mTv.setText(mExpandedTextStr);

        // Empty or null text makes the view GONE, which onMeasure treats as plain measuring.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        clearAnimation();

        // The animation writes fixed pixel heights into the layout params, so new text must return
        // to WRAP_CONTENT to be measured freshly.
        if (getLayoutParams() != null) {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }

        requestLayout();
    }

    /**
     * Set whether the text is shown collapsed.
     */
    public void setCollapsed(boolean collapsed) {
        // Read only in the relayout pass of onMeasure and in onClick, so it should be called
        // before setText.
        mCollapsed = collapsed;
    }

    /**
     * Set the label shown to collapse the expanded text.
     */
    public void setCollapsedText(String collapsedString) {
        mCollapsedText = collapsedString;
    }

    /**
     * Set the label shown to expand the collapsed text.
     */
    public void setExpandedText(String expandedString) {
        mExpandedText = expandedString;
    }

    /**
     * Set the number of lines to display in the collapsed state.
     */
    public void setMaxCollapsedLines(int maxCollapsedLines) {
        // Read only in the relayout pass of onMeasure, so it should be called before setText.
        mMaxCollapsedLines = maxCollapsedLines;
    }

    /**
     * Set the listener to be called when the expand/collapse animation started and ended.
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Simple Animation used to expand or collapse the TextView.
     */
    public class ExpandCollapseAnimation extends Animation {

        /**
         * Inner class: it reads the outer mAnimationDuration and mTv, and resizes the target view
         * on every frame.
         */
        private final View mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            this.setDuration(mAnimationDuration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation between the two heights: from 90 to 178 at time 0.5 gives 90 +
            // 88 × 0.5 = 134.
            final int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            // mTv's max height follows the layout height minus the gap for the label, so the text
            // is clipped while the layout grows or shrinks.
            mTv.setMaxHeight(newHeight - mMarginBetweenTxtAndBottom);
            // The layout params height is written on every frame and kept after the end; setText
            // puts WRAP_CONTENT back.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Returns true because every frame changes the view's height.
            return true;
        }
    }

    /**
     * Listener for the expand or collapsed state change event.
     */
    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView - TextView being expanded/collapsed
         * @param isExpanded - The current state, true if the TextView has been expanded
         */
        void onExpandStateChanged(AppCompatTextView textView, boolean isExpanded);

        /**
         * Called when the expand/collapsed animation starts.
         *
         * @param textView - TextView being expanded/collpased
         * @param isExpanded - The current state, true if the TextView has been expanded
         */
        void willExpandStateChange(AppCompatTextView textView, boolean isExpanded);
    }

    /**
     * Builds both children in code, in this order, so the label sits under the text; it runs in
     * init after the text color and size are set.
     */
    private void findViews() {
        mTv = new AppCompatTextView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTv.setLayoutParams(layoutParams);
        mTv.setTextColor(mTextColor);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // mTextStr is "" when init calls this, so setText is skipped here and the view stays GONE.
        if (!TextUtils.isEmpty(mTextStr)) {
            setText(mTextStr);
        }
        addView(mTv);

        // init sets mExpandToggleOnTextClick to true, so taps on either the text or the label call
        // onClick.
        if (mExpandToggleOnTextClick) {
            mTv.setOnClickListener(this);
        } else {
            mTv.setOnClickListener(null);
        }

        mIconTv = new AppCompatTextView(getContext());
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = DensityUtil2.dip2px(2);
        mIconTv.setLayoutParams(layoutParams1);
        mIconTv.setTextColor(Color.parseColor("#666666"));
        // The label uses a pixel text size 2 smaller than the main text.
        mIconTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize - 2);
        addView(mIconTv);

        mIconTv.setText(mExpandedText);
        if (mExpandToggleOnTextClick) {
            mIconTv.setOnClickListener(this);
        } else {
            mIconTv.setOnClickListener(null);
        }
    }

    /**
     * The placeholder "[tag]" is 5 characters long, and the ChatImageSpan covers all of it. The
     * icon must not be null, and its bounds are set to 8×5 dp on every call.
     */
    private SpannableString getCollapsedIconString(Drawable icon) {
        SpannableString ss = new SpannableString("[tag]");
        //imageSpan
        int iconHeight = DensityUtil2.dip2px(5f);
        icon.setBounds(0, 0, DensityUtil2.dip2px(8f), iconHeight);
        ChatImageSpan imgSpan = new ChatImageSpan(icon);
        ss.setSpan(imgSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


    private static boolean isPostLolipop() {
        return true;
    }

    @TargetApi(21)
    private static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        Resources res = context.getResources();
        if (isPostLolipop()) {
            return res.getDrawable(id, context.getTheme());
        }

        return res.getDrawable(id);
    }

    /**
     * view直接getHeight得到的是context当中sp对应的px值（绘制高度），
     * 而其中包含的字的高度(会算上pad)，或许会超过这个值在xml中组件本身具体设置，或者用户设置的值。
     * 如果直接只用getHeight，在TextView行数限制之后，会超过对应的值(因为view的绘制高度，是文字行数的实际高度)
     *
     * @param tv
     * @return 真实的文案框的最大能展示的高度
     */
    private int getRealTextViewHeight(@NonNull AppCompatTextView tv) {
        // getLineTop(lineCount) is the bottom of the last line, so it equals the total text
        // height: 7 lines of 22 px give 154, plus the top and bottom compound padding. It needs
        // the layout from a previous measure.
        int textHeight = tv.getLayout().getLineTop(tv.getLineCount());
        int padding = tv.getCompoundPaddingTop();
        int padding2 = tv.getCompoundPaddingBottom();
        return textHeight + padding + padding2;
    }

    /**
     * Defaults come first because findViews reads the color and size. The view starts GONE until
     * setText gets non-empty text.
     */
    private void init(AttributeSet attrs) {
        mMaxCollapsedLines = DEFAULT_COLLAPSED_LINES;
        mAnimationDuration = DEFAULT_ANIM_DURATION;
        mExpandToggleOnTextClick = true;
        mTextStr = "";
        mTextColor = Color.parseColor("#333333");
        mTextSize = DensityUtil2.dip2px(13.0f);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        findViews();
        downIcon = ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.expandable_icon_down);
        upIcon = ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.expandable_icon_up);
    }

    /**
     * Treated as pixels; mIconTv keeps the size it got in findViews.
     */
    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    /**
     * Only mTv changes; mTextColor and the label color stay as they were.
     */
    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    public void setTextStr(String msg) {
        setText(msg);
    }

    /**
     * Returning mAnimating keeps children from getting touches while the height animates, so a
     * second toggle cannot start mid-animation.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // while animating, we intercept all events
        return mAnimating;
    }

    /**
     * The badge placeholder, a space and rawText pass through setText, so the normal relayout
     * applies. On a cache miss the badge first draws with a fallback drawable.
     */
    public void setTextStr(String rawText, String iconText, int iconTextColor, int iconStartColor, final int iconEndColor, String iconUrl) {
        //设置exTextView的信息
        this.rawText = rawText;
        this.iconText = iconText;
        this.iconTextColor = iconTextColor;
        this.iconStartColor = iconStartColor;
        this.iconEndColor = iconEndColor;
        this.iconUrl = iconUrl;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        SpannableString icon = getTagString(iconText, iconTextColor, iconStartColor, iconEndColor, iconUrl);
        spannableStringBuilder.append(icon);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(rawText);
        setText(spannableStringBuilder);
    }

    private SpannableString getTagString(String iconText, int iconTextColor, int iconStartColor, int iconEndColor, String iconUrl) {
        ExpandTagBean expandTagBean = getTitleTagDrawable(iconUrl);
        SpannableString tagString = new SpannableString("[tagtagtag]");
        // Uses the cached bitmap when there is one, otherwise R.drawable.ic_empty.
        Drawable drawable = expandTagBean != null && expandTagBean.drawable != null ? expandTagBean.drawable : getContext().getDrawable(R.drawable.ic_empty);
        // showIcon depends only on a URL being given, so the badge reserves room for the icon even
        // before the download finishes.
        IconSpan imgSpan = new IconSpan(drawable, iconText, iconTextColor, iconStartColor, iconEndColor, !TextUtils.isEmpty(iconUrl));
        // The span covers all 11 characters of "[tagtagtag]", so the whole placeholder draws as
        // one badge.
        tagString.setSpan(imgSpan, 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return tagString;
    }

    private ExpandTagBean getTitleTagDrawable(final String iconUrl) {
        // No URL means no icon and no download.
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        ExpandTagBean expandTagBean = mTitleTags.get(String.valueOf(iconUrl.hashCode()));
        if (expandTagBean == null && !TextUtils.isEmpty(iconUrl)) {
            ImageService imageService = ServiceLocator.get(ImageService.class);
            imageService.asynDownloadImageData(iconUrl, new ImageDataListener() {
                @Override
                public void onResponse(final byte[] bytes, boolean fromCache) {
                    // Missing or undecodable bytes leave the cache empty, so a later call tries
                    // the download again.
                    Bitmap bitmap = bytes == null
                            ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        return;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                    ExpandTagBean bean = new ExpandTagBean(drawable, bitmap.getWidth(), bitmap.getHeight());
                    mTitleTags.put(String.valueOf(iconUrl.hashCode()), bean);
                    // The rebuild calls setText, which touches views, so it is posted to the main
                    // thread.
                    Handler_.mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // rebuild the text with the current tag data now that the image is cached
                            setTextStr(rawText, iconText, iconTextColor, iconStartColor, iconEndColor, ExpandableTextView.this.iconUrl);
                        }
                    });
                }
            });
            return null;
        }
        return expandTagBean;
    }

}
