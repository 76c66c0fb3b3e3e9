/*
 * A settings row widget that stacks, top to bottom, a description label, a top divider, a
 * fixed-height row holding a single-line label with a CheckBox pinned right, and a bottom divider.
 * Every constructor ends in the three-argument one, which runs init to read XML attributes into
 * the fields and then initViews to build the children from those fields, so init must come first.
 * The public methods afterwards act on the children that were built. The two dividers exist only
 * if they were enabled at build time.
 */
package com.alibaba.mobileim.ui.uicommon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SettingSwitchView extends LinearLayout {
    private TextView mDescTextView;
    private TextView mTextView;
    private CheckBox mSwitch;
    private String mDescText;
    /**
     * Stored in pixels, so initViews applies it with COMPLEX_UNIT_PX rather than as sp.
     */
    private int mDescTextSize;
    private String mText;
    private int mTextSize;
    private boolean mNeedTopLine;
    private boolean mNeedBottomLine;
    private int mTopLineColor = Color.BLACK;
    private int mBottomLineColor = Color.BLACK;
    /**
     * Divider thicknesses are raw pixels and default to 1 px, not 1 dp.
     */
    private int mTopLineHeight;
    private int mBottomLineHeight;
    private int mTopLineMarginLeft;
    private int mTopLineMarginRight;
    private int mBottomLineMarginLeft;
    private int mBottomLineMarginRight;
    private int mDescTextMarginLeft;
    private int mDescTextMarginRight;
    private int mDescTextMarginTop;
    private int mDescTextMarginBottom;
    /**
     * Height in pixels of the label-and-switch row; defaults to 44 dp.
     */
    private int mItemHeight;
    private Drawable mItemBackgroundDrawable;
    private int mItemPaddingLeft;
    private int mItemPaddingRight;
    private int mItemPaddingTop;
    private int mItemPaddingBottom;
    private int mDescTextColor = Color.BLACK;
    private int mTextColor = Color.BLACK;
    /**
     * Both are set to WRAP_CONTENT in init and no attribute overrides them, so the switch takes
     * its drawable's own size.
     */
    private int mSwitchWidth;
    private int mSwitchHeight;
    private Drawable mSwitchDrawable;
    /**
     * Stay null when the matching needTopLine/needBottomLine flag was false during initViews; the
     * setters below null-check them for that reason.
     */
    private View mTopLineView;
    private View mBottomLineView;

    static {
        ReportUtil.addClassCallTime(835814252);
    }

    public SettingSwitchView(Context context) {
        this(context, null);
    }

    public SettingSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; init has to fill the fields before initViews reads them.
     */
    public SettingSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initViews();
    }

    /**
     * Computes pixel defaults first, then passes each as the fallback to the TypedArray getters so
     * any XML attribute overrides it. For example, itemHeight="60dp" on a density-3.0 screen gives
     * getDimensionPixelSize 180 px, replacing the 44 dp default.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingSwitchView);
        mItemHeight = DensityUtil.dip2px(context, 44);
        mDescTextSize = DensityUtil.sp2px(context, 12);
        mTextSize = DensityUtil.sp2px(context, 16);
        mDescTextMarginTop = DensityUtil.dip2px(context, 16);
        mDescTextMarginBottom = DensityUtil.dip2px(context, 8);
        mDescTextMarginLeft = DensityUtil.dip2px(context, 8);
        mDescTextMarginRight = DensityUtil.dip2px(context, 8);
        mTopLineHeight = mBottomLineHeight = 1;
        mItemPaddingLeft = mItemPaddingRight = DensityUtil.dip2px(context, 8);
        mSwitchHeight = mSwitchWidth = LayoutParams.WRAP_CONTENT;
        // Null when the attribute is absent; initViews then hides the description label.
        mDescText = typedArray.getString(R.styleable.SettingSwitchView_descText);
        // The fallback colour is opaque grey, not the black used for the other texts.
        mDescTextColor = typedArray.getColor(R.styleable.SettingSwitchView_descTextColor, 0xff888888);
        mDescTextSize = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_descTextSize, mDescTextSize);
        mDescTextMarginTop = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_descTextMarginTop, mDescTextMarginTop);
        mDescTextMarginBottom = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_descTextMarginBottom,
                mDescTextMarginBottom);
        mDescTextMarginLeft = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_descTextMarginLeft, mDescTextMarginLeft);
        mDescTextMarginRight = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_descTextMarginRight,
                mDescTextMarginRight);
        mNeedTopLine = typedArray.getBoolean(R.styleable.SettingSwitchView_needTopLine, true);
        mTopLineColor = typedArray.getColor(R.styleable.SettingSwitchView_topLineColor, Color.BLACK);
        // Falls back to mBottomLineHeight, which still holds the 1 px set above, because the
        // bottom height is read only later.
        mTopLineHeight = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_topLineHeight, mBottomLineHeight);
        mTopLineMarginLeft = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_topLineMarginLeft, 0);
        mTopLineMarginRight = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_topLineMarginRight, 0);
        mNeedBottomLine = typedArray.getBoolean(R.styleable.SettingSwitchView_needBottomLine, true);
        mBottomLineColor = typedArray.getColor(R.styleable.SettingSwitchView_bottomLineColor, Color.BLACK);
        mBottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_bottomLineHeight, mBottomLineHeight);
        mBottomLineMarginLeft = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_bottomLineMarginLeft, 0);
        mBottomLineMarginRight = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_bottomLineMarginRight, 0);
        mItemHeight = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_itemHeight, mItemHeight);
        // Null when unset, which leaves the row with no background.
        mItemBackgroundDrawable = typedArray.getDrawable(R.styleable.SettingSwitchView_itemBackgroundDrawable);
        mItemPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_itemPaddingLeft, mItemPaddingLeft);
        mItemPaddingRight = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_itemPaddingRight, mItemPaddingRight);
        mItemPaddingTop = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_itemPaddingTop, 0);
        mItemPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_itemPaddingBottom, 0);
        mText = typedArray.getString(R.styleable.SettingSwitchView_settingText);
        mTextColor = typedArray.getColor(R.styleable.SettingSwitchView_settingTextColor, Color.BLACK);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.SettingSwitchView_settingTextSize, mTextSize);
        mSwitchDrawable = typedArray.getDrawable(R.styleable.SettingSwitchView_switchDrawable);

        // Recycled only after the last read; the TypedArray must not be touched afterwards.
        typedArray.recycle();
    }

    /**
     * The order of addView calls fixes the vertical stacking order, so reordering these blocks
     * reorders the widget.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        mDescTextView = new TextView(getContext());
        mDescTextView.setText(mDescText);
        mDescTextView.setTextColor(mDescTextColor);
        // PX is used because mDescTextSize is already in pixels; passing it as sp would scale it a
        // second time.
        mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = mDescTextMarginTop;
        layoutParams.bottomMargin = mDescTextMarginBottom;
        layoutParams.leftMargin = mDescTextMarginLeft;
        layoutParams.rightMargin = mDescTextMarginRight;
        // Added even when the text is empty, so showDescText can reveal it later, though it only
        // shows the text captured at build time.
        addView(mDescTextView, layoutParams);
        if (!TextUtils.isEmpty(mDescText)) {
            mDescTextView.setVisibility(View.VISIBLE);
        } else {
            mDescTextView.setVisibility(View.GONE);
        }

        // Created only when enabled here; turning the line on later through setNeedTopLine cannot
        // create it.
        if (mNeedTopLine) {
            mTopLineView = new View(getContext());
            mTopLineView.setBackgroundColor(mTopLineColor);
            LinearLayout.LayoutParams layoutLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTopLineHeight);
            layoutLine.leftMargin = mTopLineMarginLeft;
            layoutLine.rightMargin = mTopLineMarginRight;
            addView(mTopLineView, layoutLine);
        }

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The row height is fixed to mItemHeight and the padding is applied inside that height.
        LinearLayout.LayoutParams layoutRelative = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        relativeLayout.setBackgroundDrawable(mItemBackgroundDrawable);
        relativeLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(relativeLayout, layoutRelative);
        relativeLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

        mTextView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParamsTextView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mTextView.setText(mText);
        mTextView.setSingleLine(true);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        layoutParamsTextView.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsTextView.rightMargin = dp2px(16);
        relativeLayout.addView(mTextView, layoutParamsTextView);

        mSwitch = new CheckBox(getContext());
        mSwitch.setButtonDrawable(mSwitchDrawable);
        RelativeLayout.LayoutParams layoutParamsSwitch = new RelativeLayout.LayoutParams(mSwitchWidth, mSwitchHeight);
        // The switch sits at the right padding edge and is centred vertically in the row.
        layoutParamsSwitch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsSwitch.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(mSwitch, layoutParamsSwitch);

        if (mNeedBottomLine) {
            mBottomLineView = new View(getContext());
            mBottomLineView.setBackgroundColor(mBottomLineColor);
            LinearLayout.LayoutParams layoutLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBottomLineHeight);
            layoutLine.leftMargin = mBottomLineMarginLeft;
            layoutLine.rightMargin = mBottomLineMarginRight;
            addView(mBottomLineView, layoutLine);
        }
    }

    /**
     * The listener goes on the CheckBox, not on this layout, so taps elsewhere on the row do
     * nothing, and the callback receives the CheckBox as its view argument.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (mSwitch != null) {
            mSwitch.setOnClickListener(l);
        }
    }

    /**
     * Reports the CheckBox state, with false as the fallback if it has not been built.
     */
    public boolean isChecked() {
        if (mSwitch != null) {
            return mSwitch.isChecked();
        }
        return false;
    }

    public void setChecked(boolean isChecked) {
        if (mSwitch != null) {
            mSwitch.setChecked(isChecked);
        }
    }

    /**
     * mText is kept in step with the label, although nothing else here reads it after initViews.
     */
    public void setText(String text) {
        mText = text;
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void showDescText() {
        if (mDescTextView != null) {
            mDescTextView.setVisibility(View.VISIBLE);
        }
    }

    public void hideDescText() {
        if (mDescTextView != null) {
            mDescTextView.setVisibility(View.GONE);
        }
    }

    public void setButtonDrawable(Drawable drawable) {
        if (mSwitch != null) {
            mSwitch.setButtonDrawable(drawable);
        }
    }

    /**
     * Resolves the resource id through Resources.getDrawable before handing the drawable to the
     * CheckBox.
     */
    public void setButtonDrawable(int drawableRes) {
        if (mSwitch != null) {
            mSwitch.setButtonDrawable(getResources().getDrawable(drawableRes));
        }
    }

    /**
     * Updates the flag, then only toggles visibility of an existing line; if the line was disabled
     * at build time, enabling it here changes nothing on screen.
     */
    public void setNeedTopLine(boolean isNeed) {
        mNeedTopLine = isNeed;
        // The line view only exists if it was enabled when the view was built
        if (mTopLineView == null) {
            return;
        }
        if (mNeedTopLine) {
            mTopLineView.setVisibility(View.VISIBLE);
        } else {
            mTopLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setNeedTopLine, applied to the bottom divider.
     */
    public void setNeedBottomLine(boolean isNeed) {
        mNeedBottomLine = isNeed;
        // The line view only exists if it was enabled when the view was built
        if (mBottomLineView == null) {
            return;
        }
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(View.VISIBLE);
        } else {
            mBottomLineView.setVisibility(View.GONE);
        }
    }

    /**
     * The cast truncates toward zero, so 16 dp gives 24 px at density 1.5 and 42 px at density
     * 2.625.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, getResources().getDisplayMetrics());
    }
}
