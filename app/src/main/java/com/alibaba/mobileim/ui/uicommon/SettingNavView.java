/*
 * Builds a settings row entirely in code, stacked vertically: an optional description, a top
 * divider, a fixed-height row with a title and optional subtitle on the left and a nav icon, right
 * text and right image on the right, then a bottom divider. The three-argument constructor runs
 * init, which fills the fields with code defaults and then XML overrides. It then runs initViews,
 * which reads only those fields to create and add every child view. The public setters later
 * change the already-built child views and their visibility.
 */
package com.alibaba.mobileim.ui.uicommon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SettingNavView extends LinearLayout {
	
	
	
	/**
	 * The attribute fields below hold resolved colors or sizes already in pixels. The exceptions
	 * are the image and nav width and height, which may hold LayoutParams.WRAP_CONTENT (-2). init
	 * sets these fields and initViews reads them once.
	 */
	private Drawable mItemBackgroundDrawable;
	private String mDescText;
	private int mDescTextColor;
	private int mDescTextSize;
	private int mDescTextMarginTop;
	private int mDescTextMarginBottom;
	private int mDescTextMarginLeft;
	private int mDescTextMarginRight;
	private boolean mNeedTopLine;
	private boolean mNeedBottomLine;
	private int mTopLineColor;
	private int mBottomLineColor;
	private int mTopLineHeight;
	private int mBottomLineHeight;
	private int mTopLineMarginLeft;
	private int mTopLineMarginRight;
	private int mBottomLineMarginLeft;
	private int mBottomLineMarginRight;
	private int mItemHeight;
	private int mItemPaddingLeft;
	private int mItemPaddingRight;
	private int mItemPaddingTop;
	private int mItemPaddingBottom;
	private String mText;
	private int mTextColor;
	private int mTextSize;
	private String mSubText;
	private int mSubTextSize;
	private int mSubTextColor;
	private String mRightText;
	private int mRightTextSize;
	private int mRightTextColor;
	private Drawable mRightImageDrawable;
	private int mRightImageWidth;
	private int mRightImageHeight;
	private Drawable mNavDrawable;
	private int mNavDrawableWidth;
	private int mNavDrawableHeight;
	
	/**
	 * The child views are created by initViews. mDescTextView stays null when no description was
	 * given at construction; the others are always created.
	 */
	private View mTopLineView ;
	private View mBottomLineView;
	
	private TextView mDescTextView;
	private ImageView mRightImageView;
	private TextView mSubTextView;
	private TextView mRightTextView;
	private ImageView mNavImage;
	private TextView mTextView;
	
	static {
		ReportUtil.addClassCallTime(1139057621);
	}
	
	/**
	 * With null attrs the styled attributes carry no values, so every field keeps its code
	 * default.
	 */
	public SettingNavView(Context context) {
		this(context, null);
	}

	public SettingNavView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * init must run before initViews, because initViews builds the views only from the fields init
	 * fills.
	 */
	public SettingNavView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
		initViews();
		
	}
	
	private void init(Context context, AttributeSet attrs) {
		// The array is read from here to the recycle call below and must not be used after it.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingNavView);
		
		// sp2px converts with the scaled unit, so default text sizes follow density and the user's
		// font-scale setting.
		mTextSize = sp2px(16);
		mTextColor = Color.BLACK;
		
		
		// The defaults are assigned first so the getDimensionPixelSize calls below can use them as
		// fallbacks. For example, at density 2.0 mDescTextMarginTop is 32 px unless XML sets it.
		mDescTextColor = Color.GRAY;
		mDescTextSize = sp2px(12);
		mDescTextMarginTop = dp2px(16);
		mDescTextMarginBottom = dp2px(8);
		mDescTextMarginLeft = dp2px(8);
		mDescTextMarginRight = dp2px(8);
		// The subtitle and right text reuse the description defaults. At density 2.0 and font
		// scale 1.0 the subtitle is 24 px.
		mSubTextSize = mDescTextSize;
		mSubTextColor = mDescTextColor;
		mRightTextSize = sp2px(14);
		mRightTextColor =mDescTextColor;
		mBottomLineColor = Color.BLACK;
		mTopLineColor = Color.BLACK;
		// The line heights default to 1 raw pixel, not 1 dp, so a default divider is one physical
		// pixel at any density.
		mBottomLineHeight = 1;
		mTopLineHeight = 1;
		
		mItemHeight = dp2px(44);
		mItemPaddingLeft = mItemPaddingRight = dp2px(8);
		mRightImageWidth =  LayoutParams.WRAP_CONTENT;
		mRightImageHeight =  LayoutParams.WRAP_CONTENT;
		mNavDrawableWidth =  LayoutParams.WRAP_CONTENT;
		mNavDrawableHeight =  LayoutParams.WRAP_CONTENT;
		
		
		mDescText = a.getString(R.styleable.SettingNavView_descText);
		mDescTextColor = a.getColor(R.styleable.SettingNavView_descTextColor, Color.GRAY);
		mDescTextSize = a.getDimensionPixelSize(R.styleable.SettingNavView_descTextSize, mDescTextSize);
		mDescTextMarginTop = a.getDimensionPixelSize(R.styleable.SettingNavView_descTextMarginTop, mDescTextMarginTop);
		mDescTextMarginBottom = a.getDimensionPixelSize(R.styleable.SettingNavView_descTextMarginBottom, mDescTextMarginBottom);
		mDescTextMarginLeft = a.getDimensionPixelSize(R.styleable.SettingNavView_descTextMarginLeft, mDescTextMarginLeft);
		mDescTextMarginRight = a.getDimensionPixelSize(R.styleable.SettingNavView_descTextMarginRight, mDescTextMarginRight);
		mNeedTopLine = a.getBoolean(R.styleable.SettingNavView_needTopLine, true);
		mTopLineColor = a.getColor(R.styleable.SettingNavView_topLineColor, Color.BLACK);
		// The fallback is mBottomLineHeight, which still holds the default 1 here because
		// bottomLineHeight is read later. If that read moved above this one, the top line would
		// inherit the XML bottom height.
		mTopLineHeight = a.getDimensionPixelSize(R.styleable.SettingNavView_topLineHeight, mBottomLineHeight);
		mTopLineMarginLeft = a.getDimensionPixelSize(R.styleable.SettingNavView_topLineMarginLeft, 0);
		mTopLineMarginRight = a.getDimensionPixelSize(R.styleable.SettingNavView_topLineMarginRight, 0);
		mNeedBottomLine = a.getBoolean(R.styleable.SettingNavView_needBottomLine, true);
		mBottomLineColor = a.getColor(R.styleable.SettingNavView_bottomLineColor, Color.BLACK);
		mBottomLineHeight = a.getDimensionPixelSize(R.styleable.SettingNavView_bottomLineHeight, mBottomLineHeight);
		mBottomLineMarginLeft = a.getDimensionPixelSize(R.styleable.SettingNavView_bottomLineMarginLeft, 0);
		mBottomLineMarginRight = a.getDimensionPixelSize(R.styleable.SettingNavView_bottomLineMarginRight, 0);
		mItemHeight = a.getDimensionPixelSize(R.styleable.SettingNavView_itemHeight, mItemHeight);
		// This is null when the attribute is absent, which leaves the row without a background.
		mItemBackgroundDrawable = a.getDrawable(R.styleable.SettingNavView_itemBackgroundDrawable);
		mItemPaddingLeft = a.getDimensionPixelSize(R.styleable.SettingNavView_itemPaddingLeft, mItemPaddingLeft);
		mItemPaddingRight = a.getDimensionPixelSize(R.styleable.SettingNavView_itemPaddingRight, mItemPaddingRight);
		// Top and bottom padding default to 0, while left and right default to 8 dp.
		mItemPaddingTop = a.getDimensionPixelSize(R.styleable.SettingNavView_itemPaddingTop, 0);
		mItemPaddingBottom = a.getDimensionPixelSize(R.styleable.SettingNavView_itemPaddingBottom, 0);
		
		mText = a.getString(R.styleable.SettingNavView_settingText);
		mTextColor = a.getColor(R.styleable.SettingNavView_settingTextColor, Color.BLACK);
		mTextSize = a.getDimensionPixelSize(R.styleable.SettingNavView_settingTextSize, mTextSize);;
		mSubText = a.getString(R.styleable.SettingNavView_subText);
		mSubTextSize =  a.getDimensionPixelSize(R.styleable.SettingNavView_subTextSize, mSubTextSize);
		mSubTextColor = a.getColor(R.styleable.SettingNavView_subTextColor, mSubTextColor);
		
		mRightText = a.getString(R.styleable.SettingNavView_settingRightText);
		mRightTextSize = a.getDimensionPixelSize(R.styleable.SettingNavView_settingRightTextSize, mRightTextSize);
		mRightTextColor = a.getColor(R.styleable.SettingNavView_settingRightTextColor, mRightTextColor);
		mRightImageDrawable = a.getDrawable(R.styleable.SettingNavView_settingRightImageDrawable);
		// When the attribute is absent, the -2 WRAP_CONTENT default comes back unchanged and goes
		// straight into the image's layout params.
		mRightImageWidth = a.getDimensionPixelSize(R.styleable.SettingNavView_rightImageWidth, mRightImageWidth);
		mRightImageHeight = a.getDimensionPixelSize(R.styleable.SettingNavView_rightImageHeight, mRightImageHeight);
		mNavDrawable = a.getDrawable(R.styleable.SettingNavView_navDrawable);
		mNavDrawableWidth = a.getDimensionPixelSize(R.styleable.SettingNavView_navDrawableWidth, mNavDrawableWidth);
		mNavDrawableHeight = a.getDimensionPixelSize(R.styleable.SettingNavView_navDrawableHeight, mNavDrawableHeight);
		a.recycle();
		
		
		
		
	}
	
	private void initViews() {
		// Children stack in add order: description, top line, row, bottom line.
		setOrientation(LinearLayout.VERTICAL);
		if (!TextUtils.isEmpty(mDescText)) {
			mDescTextView = new TextView(getContext());
			mDescTextView.setText(mDescText);
			mDescTextView.setTextColor(mDescTextColor);
			// Sizes are already in pixels, so COMPLEX_UNIT_PX stops a second scaling. The
			// one-argument setTextSize would treat the value as sp.
			mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSize);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = mDescTextMarginTop;
			params.bottomMargin = mDescTextMarginBottom;
			params.leftMargin = mDescTextMarginLeft;
			params.rightMargin = mDescTextMarginRight;
			addView(mDescTextView, params);
		}
		
		// The line is always added, even when not needed, so setNeedTopLine can toggle it later.
		// GONE removes its space.
		mTopLineView = new View(getContext());
		mTopLineView.setBackgroundColor(mTopLineColor);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTopLineHeight);
		params.leftMargin = mTopLineMarginLeft;
		params.rightMargin = mTopLineMarginRight;
		addView(mTopLineView, params);
		
		if (mNeedTopLine) {
			mTopLineView.setVisibility(VISIBLE);
		} else {
			mTopLineView.setVisibility(GONE);
		}
		
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		// The row height is fixed at mItemHeight, 44 dp by default, and the vertical padding is
		// taken out of that height.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight);
		relativeLayout.setBackgroundDrawable(mItemBackgroundDrawable);
		relativeLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
		addView(relativeLayout, params2);
		
		mTextView = new TextView(getContext());
		mTextView.setText(mText);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		mTextView.setTextColor(mTextColor);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params6.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// A vertical column puts the subtitle under the title, and the pair is centred in the row.
		LinearLayout linearLayoutV = new LinearLayout(getContext());
		linearLayoutV.setOrientation(LinearLayout.VERTICAL);
		linearLayoutV.setGravity(Gravity.CENTER_VERTICAL);
		linearLayoutV.addView(mTextView);
		
		mSubTextView = new TextView(getContext());
		mSubTextView.setText(mSubText);
		mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTextSize);
		mSubTextView.setTextColor(mSubTextColor);
		linearLayoutV.addView(mSubTextView);
		
		relativeLayout.addView(linearLayoutV, params6);
		
		// With an empty subtitle the view is GONE, so the title centres alone.
		if (TextUtils.isEmpty(mSubText)) {
			mSubTextView.setVisibility(GONE);
		} else {
			mSubTextView.setVisibility(VISIBLE);
		}
		// The nav icon and right image align to the parent's right edge and the right text sits
		// left of the nav icon; the right image's 30dp margin only clears the area when the others are narrow.
		mNavImage = new ImageView(getContext());
		// The generated id is needed because the right text's LEFT_OF rule refers to this view.
		mNavImage.setId(View.generateViewId());
		mNavImage.setImageDrawable(mNavDrawable);
		RelativeLayout.LayoutParams navParam = new RelativeLayout.LayoutParams(mNavDrawableWidth,mNavDrawableHeight);
		navParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		navParam.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(mNavImage, navParam);
		// The nav image is always added, but it takes no space when it has no drawable.
		if (mNavDrawable != null) {
			mNavImage.setVisibility(VISIBLE);
		} else {
			mNavImage.setVisibility(GONE);
		}
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.LEFT_OF, mNavImage.getId());
		// alignWithParent makes RelativeLayout use the parent edge when the nav image is GONE, so
		// the right text then sits at the row's right edge.
		params3.alignWithParent = true;
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		mRightTextView = new TextView(getContext());
		mRightTextView.setText(mRightText);
		mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
		mRightTextView.setTextColor(mRightTextColor);
		if (mRightImageDrawable != null) {
			// Compound drawables need bounds, and here they come from the drawable's minimum size.
			// rightImageWidth and rightImageHeight do not apply to this path.
			mRightImageDrawable.setBounds(0, 0, mRightImageDrawable.getMinimumWidth(), mRightImageDrawable.getMinimumHeight()); 
			mRightTextView.setCompoundDrawables(null, null, mRightImageDrawable, null);
			mRightTextView.setCompoundDrawablePadding(dp2px(6));
		}
		
		mRightTextView.setGravity(Gravity.RIGHT);
		// Empty right text hides the view even if it carries the drawable; the standalone image
		// view below then shows it.
		if (TextUtils.isEmpty(mRightText)) {
			mRightTextView.setVisibility(GONE);
		} else {
			mRightTextView.setVisibility(VISIBLE);
		}
		relativeLayout.addView(mRightTextView, params3);
		
		// This view shows mRightImageDrawable only when there is no right text; otherwise the
		// drawable sits inside the right text view.
		mRightImageView = new ImageView(getContext());
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(mRightImageWidth, mRightImageHeight);
		params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params5.rightMargin = dp2px(30);
		relativeLayout.addView(mRightImageView, params5);
		// The drawable is shown in exactly one place. For example, a drawable plus the text "On"
		// puts it beside the text and hides this view.
		if (mRightImageDrawable == null || !TextUtils.isEmpty(mRightText)) {
			mRightImageView.setVisibility(GONE);
		} else {
			mRightImageView.setImageDrawable(mRightImageDrawable);
			mRightImageView.setVisibility(VISIBLE);
		}
		
		
		
		// Added last so the bottom line is the final child of the vertical stack.
		mBottomLineView = new View(getContext());
		mBottomLineView.setBackgroundColor(mBottomLineColor);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBottomLineHeight);
		params4.leftMargin = mBottomLineMarginLeft;
		params4.rightMargin = mBottomLineMarginRight;
		addView(mBottomLineView, params4);
		
		if (mNeedBottomLine) {
			mBottomLineView.setVisibility(VISIBLE);
		} else {
			mBottomLineView.setVisibility(GONE);
		}
		
		
	}
	
	/**
	 * Each setter stores the value and forces its view visible, even for null or empty input, except
	 * setSubText, which hides an empty subtitle; the stored field is not used again after construction.
	 */
	public void setDescText(String descText) {
		mDescText = descText;
		// If no description was given at construction, no view exists, so the text is only stored
		// and nothing appears.
		if (mDescTextView != null) {
			mDescTextView.setText(descText);
			mDescTextView.setVisibility(VISIBLE);
		}
		
	}
	
	public void setText(String text) {
		mText = text;
		if (mTextView != null) {
			mTextView.setText(text);
			mTextView.setVisibility(VISIBLE);
		}
	}
	
	public void setSubText(String subText) {
		mSubText = subText;
		if (mSubTextView != null) {
			mSubTextView.setText(subText);
			mSubTextView.setVisibility(TextUtils.isEmpty(subText) ? GONE : VISIBLE);
		}
	}
	
	public void setRightText(String rightText) {
		mRightText = rightText;
		if (mRightTextView != null) {
			mRightTextView.setText(rightText);
			// The standalone right image view is left as it is. A drawable already shown there
			// stays, next to the new text.
			mRightTextView.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * With the right text showing, the drawable is attached to it; otherwise it goes into the
	 * standalone image view. Null is accepted in both branches and clears the image.
	 */
	public void setRightImageDrawable(Drawable rightDrawable) {
		// The branch depends on the right text's current visibility, so calling setRightText first
		// sends the drawable into the text view instead.
		if (mRightTextView != null && mRightTextView.getVisibility() ==  VISIBLE) {
			mRightImageDrawable = rightDrawable;
			if (mRightImageDrawable != null) {
				mRightImageDrawable.setBounds(0, 0, mRightImageDrawable.getMinimumWidth(), mRightImageDrawable.getMinimumHeight()); 
			}
			mRightTextView.setCompoundDrawables(null, null, mRightImageDrawable, null);
			mRightTextView.setVisibility(VISIBLE);
			
		} else {
			// In this branch mRightImageDrawable is not updated. The image takes the size from
			// rightImageWidth and rightImageHeight set at construction.
			mRightImageView.setImageDrawable(rightDrawable);
			mRightImageView.setVisibility(VISIBLE);
		}
	}
	
	public void setNavDrawable(Drawable drawable) {
		mNavDrawable = drawable;
		if (mNavImage != null) {
			mNavImage.setImageDrawable(drawable);
			mNavImage.setVisibility(VISIBLE);
		}
	}
	
	public void setNeedTopLine(boolean needTopLine) {
		mNeedTopLine = needTopLine;
		if (needTopLine) {
			// mTopLineView always exists once construction finishes, so no null check is needed.
			mTopLineView.setVisibility(VISIBLE);
		} else {
			mTopLineView.setVisibility(GONE);
		}
	}
	
	public void setNeedBottomLine(boolean needBottomLine) {
		mNeedBottomLine = needBottomLine;
		if (needBottomLine) {
			mBottomLineView.setVisibility(VISIBLE);
		} else {
			mBottomLineView.setVisibility(GONE);
		}
	}
	
	
	private int dp2px(int dp) {
		// The cast truncates. At density 2.625, dp2px(44) gives 115.5, which becomes 115.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	private int sp2px(int dp) {
		// This uses the scaled unit, which includes the user's font scale. At density 2.0 and font
		// scale 1.3, sp2px(16) gives 41.6, which becomes 41.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, getResources().getDisplayMetrics());
	}

}
