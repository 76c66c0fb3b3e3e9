/*
 * One row of a single-choice popup list. It shows a value's name, shows a check mark and selected
 * state when that value is selected, and passes a tap anywhere on the row to a
 * SingleActionListener. The filter, group and value passed on are the ones from the last update
 * call.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public class SinglePopupItemView extends ConstraintLayout implements View.OnClickListener {
    private Filter mFilter;
    private PropertyGroup mPropertyGroup;
    private PropertyValue mPropertyValue;
    private TextView mTvTitle;
    private ImageView mIvCheck;
    private SingleActionListener mSingleActionListener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SinglePopupItemView(Context context) {
        super(context);
        init();
    }

    public SinglePopupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SinglePopupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_single_item, this);
        // The click listener is set on the row itself, so a tap anywhere on it counts.
        setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvCheck = (ImageView) findViewById(R.id.iv_check);
    }

    public void setSingleActionListener(SingleActionListener listener) {
        this.mSingleActionListener = listener;
    }

    /**
     * Must run before the row can be tapped; otherwise onSelected receives null values.
     * propertyValue must not be null, because its name is read right away.
     */
    public void update(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
        mFilter = filter;
        mPropertyGroup = propertyGroup;
        mPropertyValue = propertyValue;

        mTvTitle.setText(mPropertyValue.getName());
        mIvCheck.setVisibility(propertyValue.isSelect() ? VISIBLE : GONE);
        // A ViewGroup passes its selected state down to its children, so child views can style
        // themselves from it.
        setSelected(propertyValue.isSelect());
    }

    @Override
    public void onClick(View v) {
        // The row does not toggle the selection itself; the listener decides what a tap does. With
        // no listener set, taps are ignored.
        if (mSingleActionListener != null) {
            mSingleActionListener.onSelected(mFilter, mPropertyGroup, mPropertyValue);
        }
    }
}
