/*
 * One subcategory cell, showing an image above a label, centered in a vertical layout and bound to
 * a PropertyValue. update stores the value and styles the label bold and orange when it is
 * selected, plain and gray otherwise. A click forwards the bound value to the listener only when a
 * listener is set and the value is not already selected.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import search.filter.PropertyValue;

import service.ServiceLocator;

public class CategoryListItemView  extends LinearLayout implements View.OnClickListener {
    private TextView mTvItem;
    private ImageView mIvItem;

    private PropertyValue mPropertyValue;
    private ImageService mImageService;
    private OnCategoryClickListener mOnCategoryClickListener;

    public CategoryListItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public CategoryListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CategoryListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_findfactory_list_item, this);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);

        mTvItem = findViewById(R.id.tv_sub_cate);
        mIvItem = findViewById(R.id.iv_sub_cate);
        // The image service is looked up once per cell and reused on every bind.
        mImageService = ServiceLocator.get(ImageService.class);
    }

    @Override
    public void onClick(View view) {
        // Tapping the category that is already selected does nothing, so the listener only hears
        // about real changes.
        if (mOnCategoryClickListener != null && !mPropertyValue.getSelected()) {
            mOnCategoryClickListener.onClick(mPropertyValue);
        }
    }

    /**
     * Set by the view holder right after the cell is created.
     */
    public void setOnCategoryTabClickListener(OnCategoryClickListener onCategoryClickListener) {
        mOnCategoryClickListener = onCategoryClickListener;
    }

    public void update(PropertyValue propertyValue) {
        if (propertyValue == null) {
            return;
        }

        // Kept for onClick; because cells are recycled, a click reports whichever value was bound
        // last.
        mPropertyValue = propertyValue;
        mTvItem.setText(propertyValue.getTitle());
        mTvItem.setTypeface(Typeface.defaultFromStyle(propertyValue.getSelected() ? Typeface.BOLD : Typeface.NORMAL));
        // Color strings are fixed literals: orange for the selected entry, gray for the rest.
        mTvItem.setTextColor(Color.parseColor(propertyValue.getSelected() ? "#FF4000" : "#666666"));

        // With no image URL the image view is cleared, so a recycled cell does not keep the
        // previous image.
        if (!TextUtils.isEmpty(propertyValue.getImage())) {
            mImageService.bindImage(mIvItem, propertyValue.getImage());
        } else {
            mIvItem.setImageDrawable(null);
        }
    }
}
