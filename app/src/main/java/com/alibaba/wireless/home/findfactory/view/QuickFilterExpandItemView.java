/*
 * A clickable row that shows one filter's title and an arrow, styled from the filter's state. It
 * reports clicks through QuickFilterClickListener with the position and filter it was last bound
 * to by update.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;

/**
 * 快捷筛选展开项View
 */
public class QuickFilterExpandItemView extends LinearLayout implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvTriangle;
    private QuickFilterClickListener mQuickFilterClickListener;
    private int mPosition;
    private Filter mFilter;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public QuickFilterExpandItemView(Context context) {
        super(context);
        init();
    }

    public QuickFilterExpandItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickFilterExpandItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this view itself, so the title and arrow are found by the
        // lookups below; each constructor runs this once.
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_quick_filter_expand_item, this);
        setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvTriangle = (ImageView) findViewById(R.id.iv_triangle);
    }

    public void setQuickFilterClickListener(QuickFilterClickListener quickFilterClickListener) {
        mQuickFilterClickListener = quickFilterClickListener;
    }

    public void update(int position, Filter filter) {
        mPosition = position;
        mFilter = filter;

        // With a selected value the title shows that value's name in bold; otherwise it shows the
        // filter's own name at normal weight.
        boolean hasSelectedPropertyValue = filter.hasSelectedPropertyValue();
        mTvTitle.setTypeface(Typeface.defaultFromStyle(hasSelectedPropertyValue ? Typeface.BOLD : Typeface.NORMAL));
        if (hasSelectedPropertyValue) {
            mTvTitle.setText(filter.getSelectedPropertyValue().getName());
        } else {
            mTvTitle.setText(filter.getName());
        }
        // The row is selected when the filter is expanded or has a choice, so only a collapsed
        // filter with no choice is unselected; for example, an expanded filter with nothing chosen
        // is still selected. ViewGroup passes this state on to the title and the arrow.
        setSelected(filter.isExpand() || hasSelectedPropertyValue);
        mIvTriangle.setImageResource(filter.isExpand() ? R.drawable.l_filter_arrow_expand : R.drawable.l_filter_arrow_normal);
    }

    @Override
    public void onClick(View v) {
        if (mQuickFilterClickListener != null) {
            // Sends the position and filter from the last update; before any update these are 0
            // and null.
            mQuickFilterClickListener.onExpand(mPosition, mFilter);
        }
    }
}
