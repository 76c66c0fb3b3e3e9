/*
 * Builds a vertical settings row: an optional title, an optional top divider, a row with
 * single-line text on the left and a checkbox switch on the right, an optional bottom divider and
 * an optional annotation line. The constructor chain runs in a fixed order. Default values are set
 * first, then styled attributes are read into the fields, then initViews creates each child from
 * those fields. Later, the public setters update both the stored field and the live child. Clicks
 * and the checked state are handled on the checkbox itself.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeDivider;

public class CoMenuSwitchView extends LinearLayout {
	private TextView mTitleTextView;
	private CeDivider mTopLineView;
	private TextView mTextView;
	private CeDivider mBottomLineView;
	private CheckBox mSwitch;
	private TextView mAnnotationTextView;

	// desc text
	private CharSequence mDescText;
	/**
	 * Colors, sizes and margins below hold ARGB or pixel values from the typed array. When an
	 * attribute is absent, the field's current value is the fallback, which is Java's zero unless
	 * initDefaultAttrs set it.
	 */
	private int mDescTextColor;
	private int mDescTextSize;
	/**
	 * These four are applied as padding of the title view in initViews, so they grow the title's
	 * own area rather than spacing it from its siblings.
	 */
	private int mDescTextMarginLeft;
	private int mDescTextMarginTop;
	private int mDescTextMarginRight;
	private int mDescTextMarginBottom;

	private int mTopLineHeight;
	private int mBottomLineHeight;
	private int mTopLineColor;
	private int mBottomLineColor;
	private int mTopLineMarginLeft;
	private int mTopLineMarginRight;
	private int mBottomLineMarginLeft;
	private int mBottomLineMarginRight;
	private boolean mNeedTopLine;
	private boolean mNeedBottomLine;
	/**
	 * At build time, these flags decide whether the stored divider margins reach the dividers or
	 * are replaced by 0.
	 */
	private boolean mNeedTopLineLeftMargin;
	private boolean mNeedTopLineRightMargin;
	private boolean mNeedBottomLineLeftMargin;
	private boolean mNeedBottomLineRightMargin;

	/**
	 * Starts as WRAP_CONTENT (-2), so the item row wraps its children unless a height attribute is
	 * given.
	 */
	private int mItemHeight;
	private Drawable mItemBackgroundDrawable;
	private int mItemBackgroundColor;
	private int mItemPaddingLeft;
	private int mItemPaddingTop;
	private int mItemPaddingRight;
	private int mItemPaddingBottom;
	private CharSequence mText;
	private int mTextColor;
	private int mTextSize;

	private Drawable mSwitchDrawable;
	private int mSwitchWidth;
	private int mSwitchHeight;

	private CharSequence mAnnotationText;
	private int mAnnotationTextSize;
	private int mAnnotationTextColor;
	/**
	 * Like the title margins, these four are applied as padding of the annotation view.
	 */
	private int mAnnotationTextTopMargin;
	private int mAnnotationTextBottomMargin;
	private int mAnnotationTextLeftMargin;
	private int mAnnotationTextRightMargin;

	static {
		// Runs once at class load, before the first instance is constructed.
		ReportUtil.addClassCallTime(907347826);
	}

	public CoMenuSwitchView(Context context) {
		this(context, null);
	}

	public CoMenuSwitchView(Context context, AttributeSet attrs) {
		// XML inflation enters here, with the theme attribute CoMenuSwitchStyle as the default
		// style, so a theme can restyle every instance.
		this(context, attrs, R.attr.CoMenuSwitchStyle);
	}

	public CoMenuSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Order matters. initDefaultAttrs must run first so its values serve as fallbacks in init,
		// and initViews must run last because it reads every field that init filled.
		initDefaultAttrs();
		init(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Sets the only non-zero starting values; every other field is still 0 or null when init reads
	 * attributes.
	 */
	private void initDefaultAttrs() {
		mSwitchHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		mSwitchWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		mBottomLineHeight = 1;
		mTopLineHeight = 1;
		mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// When neither the XML attributes nor the theme's CoMenuSwitchStyle supply a value,
		// R.style.CoMenuSwitchTheme is the default style resource consulted.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CoMenuSwitchView, defStyle,
				R.style.CoMenuSwitchTheme);

		// desc text
		mDescText = a.getString(R.styleable.CoMenuSwitchView_setting_item_title_text);
		mDescTextColor = a.getColor(R.styleable.CoMenuSwitchView_setting_item_title_text_color, mDescTextColor);
		mDescTextSize = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_size, mDescTextSize);
		mDescTextMarginTop = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_margin_top, mDescTextMarginTop);
		mDescTextMarginBottom = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_margin_bottom, mDescTextMarginBottom);
		mDescTextMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_margin_left, mDescTextMarginLeft);
		mDescTextMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_margin_right, mDescTextMarginRight);

		mNeedTopLine = a.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_top_line, mNeedTopLine);
		mNeedTopLineLeftMargin = a.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_top_line_left_margin, mNeedTopLineLeftMargin);
		mNeedTopLineRightMargin = a.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_top_line_right_margin, mNeedTopLineRightMargin);
		mTopLineColor = a.getColor(R.styleable.CoMenuSwitchView_setting_item_top_line_color, mTopLineColor);
		// Falls back to mBottomLineHeight, which still holds 1 from initDefaultAttrs because the
		// bottom height attribute is read only further down. An absent attribute therefore gives a
		// 1 px top line.
		mTopLineHeight = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_top_line_height, mBottomLineHeight);
		mTopLineMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_top_line_left_margin, mTopLineMarginLeft);
		mTopLineMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_top_line_right_margin, mTopLineMarginRight);

		mNeedBottomLine = a.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_bottom_line, mNeedBottomLine);
		mNeedBottomLineLeftMargin = a.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_bottom_line_left_margin, mNeedBottomLineLeftMargin);
		mNeedBottomLineRightMargin = a.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_bottom_line_right_margin, mNeedBottomLineRightMargin);
		mBottomLineColor = a.getColor(R.styleable.CoMenuSwitchView_setting_item_bottom_line_color, mBottomLineColor);
		mBottomLineHeight = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_bottom_line_height, mBottomLineHeight);
		mBottomLineMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_bottom_line_left_margin, mBottomLineMarginLeft);
		mBottomLineMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_bottom_line_right_margin, mBottomLineMarginRight);

		// With no attribute, the fallback of -2 is returned as is, and initViews passes it
		// straight into the row's layout params as WRAP_CONTENT.
		mItemHeight = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_height, mItemHeight);

		mItemBackgroundDrawable = a.getDrawable(R.styleable.CoMenuSwitchView_setting_item_background);
		mItemBackgroundColor = a.getColor(R.styleable.CoMenuSwitchView_setting_item_background_color,
				getResources().getColor(R.color.setting_item_background));
		mItemPaddingLeft = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_padding_left, mItemPaddingLeft);
		mItemPaddingRight = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_padding_right, mItemPaddingRight);
		// Top and bottom padding fall back to a literal 0 rather than to the fields.
		mItemPaddingTop = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_padding_top, 0);
		mItemPaddingBottom = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_padding_bottom, 0);
		mText = a.getString(R.styleable.CoMenuSwitchView_setting_item_text);
		mTextColor = a.getColor(R.styleable.CoMenuSwitchView_setting_item_text_color, mTextColor);
		mTextSize = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_text_size, mTextSize);

		mSwitchDrawable = a.getDrawable(R.styleable.CoMenuSwitchView_setting_item_switch_drawable);
		// getDimensionPixelOffset truncates toward zero, unlike getDimensionPixelSize, which
		// rounds and keeps a nonzero value at least 1 px. WRAP_CONTENT passes through unchanged
		// when the attribute is absent.
		mSwitchWidth = a.getDimensionPixelOffset(R.styleable.CoMenuSwitchView_setting_item_switch_width, mSwitchWidth);
		mSwitchHeight = a.getDimensionPixelOffset(R.styleable.CoMenuSwitchView_setting_item_switch_height, mSwitchHeight);

		mAnnotationText = a.getString(R.styleable.CoMenuSwitchView_setting_item_annotation_text);
		mAnnotationTextSize = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_size, mAnnotationTextSize);
		mAnnotationTextColor = a.getColor(R.styleable.CoMenuSwitchView_setting_item_annotation_text_color, mAnnotationTextColor);
		mAnnotationTextTopMargin = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_margin_top, mAnnotationTextTopMargin);
		mAnnotationTextBottomMargin = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_margin_bottom, mAnnotationTextBottomMargin);
		mAnnotationTextLeftMargin = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_margin_left, mAnnotationTextLeftMargin);
		mAnnotationTextRightMargin = a.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_margin_right, mAnnotationTextRightMargin);

		// The TypedArray is pooled, so it must be recycled exactly once and not touched
		// afterwards.
		a.recycle();
	}

	private void initViews() {
		// Children are added in display order: title, top divider, item row, bottom divider,
		// annotation.
		this.setOrientation(LinearLayout.VERTICAL);

		//desc
		mTitleTextView = new TextView(getContext());
		mTitleTextView.setText(mDescText);
		mTitleTextView.setTextColor(mDescTextColor);
		// The size is already in pixels from the typed array, so the PX unit avoids scaling it
		// again. With the default SP unit, a 28 px value would be treated as 28 sp.
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSize);
		LinearLayout.LayoutParams paramsTextView = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mTitleTextView.setPadding(mDescTextMarginLeft, mDescTextMarginTop, mDescTextMarginRight, mDescTextMarginBottom);
		addView(mTitleTextView, paramsTextView);
		// The text is set even when empty, but the view is then GONE so it takes no space.
		if (!TextUtils.isEmpty(mDescText)) {
			mTitleTextView.setVisibility(View.VISIBLE);
		} else {
			mTitleTextView.setVisibility(View.GONE);
		}

		//top line
		mTopLineView = new CeDivider(getContext());
		mTopLineView.setBackgroundColor(mTopLineColor);
		// When a flag is false, the divider gets 0 on that side, while the stored margin field
		// keeps its attribute value.
		mTopLineView.setMargin((mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0), (mNeedTopLineRightMargin ? mTopLineMarginRight : 0));
		MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, mTopLineHeight);
		addView(mTopLineView, params);
		if (mNeedTopLine) {
			mTopLineView.setVisibility(View.VISIBLE);
		} else {
			mTopLineView.setVisibility(View.GONE);
		}

		//item part
		RelativeLayout itemLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
		// Only the drawable attribute becomes the row background; a null drawable leaves the row
		// with none.
		itemLayout.setBackgroundDrawable(mItemBackgroundDrawable);
		itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
		addView(itemLayout, layoutParams);
		itemLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

		//text
		mTextView = new TextView(getContext());
		RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mTextView.setText(mText);
		mTextView.setSingleLine(true);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		mTextView.setTextColor(mTextColor);
		paramText.addRule(RelativeLayout.CENTER_VERTICAL);
		// The rule refers to the switch id assigned below. RelativeLayout resolves rules at layout
		// time, so the text, though MATCH_PARENT wide, stops at the switch's left edge and
		// ellipsizes there.
		paramText.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_switch);
		itemLayout.addView(mTextView, paramText);

		//switch
		mSwitch = new CheckBox(getContext());
		mSwitch.setId(R.id.setting_item_switch);
		// When the attribute is absent this is null, and the checkbox shows no button image.
		mSwitch.setButtonDrawable(mSwitchDrawable);
		RelativeLayout.LayoutParams paramSwitch = new RelativeLayout.LayoutParams(mSwitchWidth, mSwitchHeight);
		paramSwitch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramSwitch.addRule(RelativeLayout.CENTER_VERTICAL);
		itemLayout.addView(mSwitch, paramSwitch);

		//bottom line
		mBottomLineView = new CeDivider(getContext());
		mBottomLineView.setBackgroundColor(mBottomLineColor);
		mBottomLineView.setMargin((mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0), (mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0));
		MarginLayoutParams params2 = new MarginLayoutParams(LayoutParams.MATCH_PARENT, mBottomLineHeight);
		addView(mBottomLineView, params2);
		if (mNeedBottomLine) {
			mBottomLineView.setVisibility(View.VISIBLE);
		} else {
			mBottomLineView.setVisibility(View.GONE);
		}

		//annotation part
		mAnnotationTextView = new TextView(getContext());
		mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
		mAnnotationTextView.setTextColor(mAnnotationTextColor);
		mAnnotationTextView.setPadding(mAnnotationTextLeftMargin, mAnnotationTextTopMargin, mAnnotationTextRightMargin, mAnnotationTextBottomMargin);
		// Added with default LinearLayout params, so in this vertical layout it is MATCH_PARENT
		// wide and WRAP_CONTENT tall.
		addView(mAnnotationTextView);
		if (TextUtils.isEmpty(mAnnotationText)) {
			mAnnotationTextView.setVisibility(View.GONE);
		} else {
			mAnnotationTextView.setText(mAnnotationText);
			mAnnotationTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setOnClickListener(@Nullable final OnClickListener l) {
		if (mSwitch != null) {
			// Copies the value this view holds under that tag key onto the switch at this moment.
			// Later changes to the row's tag are not mirrored.
			mSwitch.setTag(1385469223, getTag(1385469223));
			mSwitch.setClickable(false);
			mSwitch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (l != null) {
						l.onClick(CoMenuSwitchView.this);
					}
				}
			});
		}
	}

	public boolean isChecked() {
		// Returns false when the switch has not been created.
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
	 * Empty or null hides the title and leaves its old text in place. The field is updated even
	 * when the views are not built.
	 */
	public void setTitleText(CharSequence title) {
		mDescText = title;
		if (mTitleTextView == null) {
			return;
		}
		if (!TextUtils.isEmpty(title)) {
			mTitleTextView.setText(title);
			mTitleTextView.setVisibility(VISIBLE);
		} else {
			mTitleTextView.setVisibility(GONE);
		}
	}

	public void setTitleTextSize(int size) {
		// The field stores the size converted to pixels, while the view gets the raw value through
		// the SP overload. For example, 14 at density 2 and font scale 1 stores 28, and the view
		// also renders 28 px.
		mDescTextSize = sp2px(size);
		if (mTitleTextView == null) {
			return;
		}
		mTitleTextView.setTextSize(size);
	}

	public void setTitleTextColor(int color) {
		mDescTextColor = color;
		if (mTitleTextView == null) {
			return;
		}
		mTitleTextView.setTextColor(color);
	}

	/**
	 * Unlike the title setter, empty or null text changes only the field: the view keeps its
	 * previous text and visibility.
	 */
	public void setText(CharSequence text) {
		mText = text;
		if (mTextView == null) {
			return;
		}
		if (!TextUtils.isEmpty(text)) {
			mTextView.setText(text);
			mTextView.setVisibility(VISIBLE);
		}
	}

	public void setTextSize(int size) {
		mTextSize = sp2px(size);
		if (mTextView == null) {
			return;
		}
		mTextView.setTextSize(size);
	}

	public void setTextColor(int color) {
		mTextColor = color;
		if (mTextView == null) {
			return;
		}
		mTextView.setTextColor(color);
	}

	public void setButtonDrawable(Drawable buttonDrawable) {
		if (mSwitch != null) {
			mSwitch.setButtonDrawable(buttonDrawable);
		}
	}

	/**
	 * Resolves the id through getResources().getDrawable, which throws Resources.NotFoundException
	 * for an unknown id.
	 */
	public void setButtonDrawable(int resId) {
		if (mSwitch != null) {
			mSwitch.setButtonDrawable(getResources().getDrawable(resId));
		}
	}

	/**
	 * Uses the divider created during construction, so it is meant to be called on a fully built
	 * view.
	 */
	public void setNeedTopLine(boolean isNeed) {
		mNeedTopLine = isNeed;
		if (isNeed) {
			mTopLineView.setVisibility(View.VISIBLE);
		} else {
			mTopLineView.setVisibility(View.GONE);
		}
	}

	public void setNeedBottomLine(boolean isNeed) {
		mNeedBottomLine = isNeed;
		if (isNeed) {
			mBottomLineView.setVisibility(View.VISIBLE);
		} else {
			mBottomLineView.setVisibility(View.GONE);
		}
	}

	public void setTopLineColor(int color) {
		mTopLineColor = color;
		if (mTopLineView != null) {
			mTopLineView.setBackgroundColor(mTopLineColor);
		}
	}

	public void setBottomLineColor(int color) {
		mBottomLineColor = color;
		if (mBottomLineView != null) {
			mBottomLineView.setBackgroundColor(mBottomLineColor);
		}
	}

	/**
	 * Sets the given right margin and keeps the stored left margin.
	 */
	public void setTopLineMarginRight(int marginRight) {
		mTopLineMarginRight = marginRight;
		if (mTopLineView != null) {
			mTopLineView.setMargin(mTopLineMarginLeft, mTopLineMarginRight);
		}
	}

	/**
	 * Sets the given left margin and keeps the stored right margin.
	 */
	public void setTopLineMarginLeft(int marginLeft) {
		mTopLineMarginLeft = marginLeft;
		if (mTopLineView != null) {
			mTopLineView.setMargin(mTopLineMarginLeft, mTopLineMarginRight);
		}
	}

	/**
	 * Replaces one stored side and sends both stored sides to the divider.
	 */
	public void setBottomLineMarginRight(int marginRight) {
		mBottomLineMarginRight = marginRight;
		if (mBottomLineView != null) {
			mBottomLineView.setMargin(mBottomLineMarginLeft, mBottomLineMarginRight);
		}
	}

	public void setBottomLineMarginLeft(int marginLeft) {
		mBottomLineMarginLeft = marginLeft;
		if (mBottomLineView != null) {
			mBottomLineView.setMargin(mBottomLineMarginLeft, mBottomLineMarginRight);
		}
	}

	/**
	 * True re-applies the stored left margin, and false stores 0. After false, a later true
	 * re-applies 0 until setTopLineMarginLeft receives a real value.
	 */
	public void needTopLineLeftMargin(boolean isNeed) {
		if (isNeed) {
			setTopLineMarginLeft(mTopLineMarginLeft);
		} else {
			setTopLineMarginLeft(0);
		}
	}

	public void needTopLineRightMargin(boolean isNeed) {
		if (isNeed) {
			setTopLineMarginRight(mTopLineMarginRight);
		} else {
			setTopLineMarginRight(0);
		}
	}

	/**
	 * Same pattern as the top line: false overwrites the stored margin with 0, and true re-sends
	 * whatever is stored.
	 */
	public void needBottomLineLeftMargin(boolean isNeed) {
		if (isNeed) {
			setBottomLineMarginLeft(mBottomLineMarginLeft);
		} else {
			setBottomLineMarginLeft(0);
		}
	}

	public void needBottomLineRightMargin(boolean isNeed) {
		if (isNeed) {
			setBottomLineMarginRight(mBottomLineMarginRight);
		} else {
			setBottomLineMarginRight(0);
		}
	}

	/**
	 * Mirrors initViews: empty or null hides the annotation, and the text is set only when the
	 * annotation is shown.
	 */
	public void setAnnotationText(CharSequence annotationText) {
		mAnnotationText = annotationText;
		if (mAnnotationTextView == null) {
			return;
		}
		if (TextUtils.isEmpty(annotationText)) {
			mAnnotationTextView.setVisibility(View.GONE);
		} else {
			mAnnotationTextView.setText(mAnnotationText);
			mAnnotationTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setAnnotationTextSize(int size) {
		// Converted once with sp2px and applied in the PX unit, so the field and the view hold the
		// same pixel value. For example, 12 at density 3 and font scale 1 gives 36 px.
		mAnnotationTextSize = sp2px(size);
		if (mAnnotationTextView == null) {
			return;
		}
		mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) mAnnotationTextSize);
	}

	public void setAnnotationTextColor(int color) {
		mAnnotationTextColor = color;
		if (mAnnotationTextView == null) {
			return;
		}
		mAnnotationTextView.setTextColor(mAnnotationTextColor);
	}

	@Override
	public void setClickable(boolean isClickable) {
		super.setClickable(isClickable);
		// Passes the same flag to the switch, because the switch, not the row, carries the click
		// listener.
		mSwitch.setClickable(isClickable);
	}

	/**
	 * Multiplies dp by display density and truncates. For example, 3 dp at density 2.75 gives
	 * 8.25, which returns 8.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Uses the SP unit, so the result follows display density and the font scale setting.
	 */
	private int sp2px(int sp) {
		// The cast truncates toward zero. For example, 13 sp at density 1.5 and font scale 1 gives
		// 19.5, which returns 19.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
	}
}
