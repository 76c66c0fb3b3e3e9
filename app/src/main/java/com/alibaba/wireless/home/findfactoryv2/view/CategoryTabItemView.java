/*
 * A single category tab that shows a PropertyValue's title and styles it by that value's selected
 * flag. update stores the value and restyles the title. A click anywhere on the tab passes the
 * stored value to the registered OnCategoryClickListener, but only when the tab is not already
 * selected, so tapping the current tab does nothing.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;

import search.filter.PropertyValue;

public class CategoryTabItemView extends FrameLayout implements View.OnClickListener {
    private TextView mTvTitle;
    private OnCategoryClickListener mOnCategoryClickListener;
    private PropertyValue mPropertyValue;

    public CategoryTabItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public CategoryTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CategoryTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.layout_findfactory_tab_item, this);

        setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_first_cate);

    }

    @Override
    public void onClick(View v) {

        // mPropertyValue is only set by update, so update has to run before the first click; with
        // no listener registered the click is simply ignored.
        if (mOnCategoryClickListener != null && !mPropertyValue.getSelected()) {
            mOnCategoryClickListener.onClick(mPropertyValue);
        }

    }

    public void setOnCategoryTabClickListener(OnCategoryClickListener OnCategoryClickListener) {
        this.mOnCategoryClickListener = OnCategoryClickListener;
    }

    public void update(PropertyValue propertyValue) {

        mPropertyValue = propertyValue;

        mTvTitle.setText(propertyValue.getTitle());

        // Each branch sets both color and size (16sp when selected, 14sp otherwise), so every
        // rebind through update fully restyles a recycled view.
        if (propertyValue.getSelected()) {
            mTvTitle.setTextColor(Color.parseColor("#FF4000"));
            mTvTitle.setTextSize(16);
        } else {
            mTvTitle.setTextColor(Color.parseColor("#333333"));
            mTvTitle.setTextSize(14);
        }

    }
}
