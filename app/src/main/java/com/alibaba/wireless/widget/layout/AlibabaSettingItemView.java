/*
 * A setting row whose icon, arrow, title, description and divider come from XML attributes of the
 * SettingItemView styleable. The constructor only reads the attributes into fields.
 * onFinishInflate then inflates the row layout into this view, finds the child views and applies
 * the stored values. The public setters change the description and the red point afterwards, so
 * they need the child views that onFinishInflate finds.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class AlibabaSettingItemView extends RelativeLayout {
	private static transient ISurgeon $surgeonFlag;

	private LayoutInflater mLayoutInflater;

	private ImageView mIcon;
	private Drawable mIconDrawable;

	private ImageView mArrow;
	private Drawable mArrowDrawable;

	private TextView mTitle;
	private String mTitleValue;

	private TextView mDescription;
	private String mDescriptionValue;
	
	private ImageView mDivider;
	private boolean mDividerValue;

	private ImageView mRedPoint;

	/**
	 * Only the AttributeSet constructors exist, so the row gets its values from layout attributes.
	 */
	public AlibabaSettingItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlibabaSettingItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The values are kept in fields because the child views do not exist until
		// onFinishInflate.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyle, 0);
	    
		mIconDrawable = typedArray.getDrawable(R.styleable.SettingItemView_setting_icon);
	    mArrowDrawable = typedArray.getDrawable(R.styleable.SettingItemView_setting_arrow);
	    mTitleValue = typedArray.getString(R.styleable.SettingItemView_setting_title);
	    mDescriptionValue = typedArray.getString(R.styleable.SettingItemView_setting_description);
	    // With no setting_divider attribute, the divider is hidden.
	    mDividerValue = typedArray.getBoolean(R.styleable.SettingItemView_setting_divider, false);
	    
	    // The TypedArray is recycled here, so it must not be read after this point.
	    typedArray.recycle();
	}

	@Override
	public void onFinishInflate() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this});
			return;
		}
		super.onFinishInflate();
		
		// The row layout's views are attached as children of this RelativeLayout.
		mLayoutInflater.inflate(R.layout.v6_myali_setting_item_layout, this);
		
		mIcon = (ImageView) findViewById(R.id.setting_item_icon);
		// A missing setting_icon attribute gives a null drawable, which leaves the image empty.
		mIcon.setImageDrawable(mIconDrawable);

		mArrow = (ImageView) findViewById(R.id.setting_item_arrow);
		mArrow.setImageDrawable(mArrowDrawable);

		mTitle = (TextView) findViewById(R.id.setting_item_title);
		mTitle.setText(mTitleValue);

		mDescription = (TextView) findViewById(R.id.setting_item_description);
		mDescription.setText(mDescriptionValue);
		
		mDivider = (ImageView) findViewById(R.id.setting_item_divider);
		// GONE, not INVISIBLE, so a hidden divider takes no space.
		if (mDividerValue) {
			mDivider.setVisibility(View.VISIBLE);
		} else {
			mDivider.setVisibility(View.GONE);
		}
		
		// The red point keeps whatever visibility the layout gives it until setRedPointVisible is
		// called.
		mRedPoint = (ImageView) findViewById(R.id.setting_item_red_point);
	}
	
	/**
	 * Call this only after onFinishInflate, which is where mDescription is assigned.
	 */
	public void setDescription(CharSequence description) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, description});
			return;
		}
		mDescription.setText(description);
	}
	
	/**
	 * color is a color value such as 0xFF999999, not a resource id.
	 */
	public void setDescriptionColor(int color) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, color});
			return;
		}
		mDescription.setTextColor(color);
	}
	
	/**
	 * Passing false uses GONE, so the hidden point takes no space in the row.
	 */
	public void setRedPointVisible(boolean visible) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, visible});
			return;
		}
		if (visible) {
			mRedPoint.setVisibility(View.VISIBLE);
		} else {
			mRedPoint.setVisibility(View.GONE);
		}
	}

}
