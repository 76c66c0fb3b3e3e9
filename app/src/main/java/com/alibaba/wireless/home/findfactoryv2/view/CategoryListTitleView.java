/*
 * Heading cell for a category group that inflates its layout into this frame and shows the group's
 * title text.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;

import search.filter.PropertyValue;

public class CategoryListTitleView extends FrameLayout {
    private TextView mTvTitle;
    private PropertyValue mPropertyValue;

    public CategoryListTitleView(@NonNull Context context) {
        super(context);
        init();
    }

    public CategoryListTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryListTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CategoryListTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_findfactory_list_title, this);
        // The title text view comes from the inflated heading layout.
        mTvTitle = findViewById(R.id.tv_first_cate);
    }

    /**
     * A null value is ignored, leaving the text from the previous bind.
     */
    public void update(PropertyValue propertyValue) {
        if (propertyValue == null) {
            return;
        }

        mPropertyValue = propertyValue;
        mTvTitle.setText(propertyValue.getTitle());
    }

}
