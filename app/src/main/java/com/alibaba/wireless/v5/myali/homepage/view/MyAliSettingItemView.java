/*
 * One row of a settings screen, made of an optional icon, a title, a description, a trailing
 * arrow, an optional divider and a red dot. The three-argument constructor reads the XML
 * attributes. onFinishInflate inflates the row layout into this view and fills it, so the setters
 * work only after inflation. The one-argument constructor reads no attributes and sets no
 * inflater.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

/**
 * 设置页面单项view
 *
 */

public class MyAliSettingItemView extends RelativeLayout {

    private Drawable mIconDrawable;
    private Drawable mArrowDrawable;
    private String mTitleValue;
    private String mDescriptionValue;
    private boolean mDividerValue;
    private LayoutInflater mLayoutInflater;
    private ImageView mIcon;
    private ImageView mArrow;
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mDivider;
    private ImageView mRedPoint;

    public MyAliSettingItemView(Context context) {
        super(context);
    }

    public MyAliSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAliSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyle, 0);
        // The indices follow the SettingItemView styleable order: 0 icon, 1 title, 2 description,
        // 3 arrow, 4 divider. These reads go wrong if that declaration is reordered.
        mIconDrawable = a.getDrawable(0);
        mArrowDrawable = a.getDrawable(3);
        mTitleValue = a.getString(1);
        mDescriptionValue = a.getString(2);
        // The divider defaults to hidden when its attribute is absent.
        mDividerValue = a.getBoolean(4, false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutInflater.inflate(R.layout.v6_myali_setting_item_layout, this);
        mIcon = (ImageView) findViewById(R.id.setting_item_icon);
        // With no icon attribute the icon view is removed from layout rather than left showing
        // empty.
        if (mIconDrawable == null) {
            mIcon.setVisibility(View.GONE);
        } else {
            mIcon.setImageDrawable(mIconDrawable);
        }
        mArrow = (ImageView) findViewById(R.id.setting_item_arrow);
        // The arrow and both texts are set unconditionally. A missing attribute passes null, which
        // shows nothing.
        mArrow.setImageDrawable(mArrowDrawable);
        mTitle = (TextView) findViewById(R.id.setting_item_title);
        mTitle.setText(mTitleValue);
        mDescription = (TextView) findViewById(R.id.setting_item_description);
        mDescription.setText(mDescriptionValue);
        mDivider = (ImageView) findViewById(R.id.setting_item_divider);
        if (mDividerValue) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
        }
        // The red dot keeps the layout's own visibility until setRedPointVisible is called.
        mRedPoint = (ImageView) findViewById(R.id.setting_item_red_point);
    }

    public void setDescription(CharSequence s) {
        mDescription.setText(s);
    }

    public void setDescriptionColor(int color) {
        mDescription.setTextColor(color);
    }

    public void setRedPointVisible(boolean visible) {
        if(visible) {
            mRedPoint.setVisibility(VISIBLE);
        } else {
            mRedPoint.setVisibility(GONE);
        }
    }
}
