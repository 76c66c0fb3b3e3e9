/*
 * Draws a filter entry that shows its title plus either a dropdown icon or a count of its selected
 * values. With one or more selections, the count replaces the icon and the title turns bold.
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

public class FilterCollectionItemView extends LinearLayout {

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvFilterCount;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public FilterCollectionItemView(Context context) {
        super(context);
        init();
    }

    public FilterCollectionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterCollectionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_collection_item, this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvFilterCount = findViewById(R.id.tv_count);
    }

    public void update(Filter filter) {
         mTvTitle.setText(filter.getName());
        // For example, 3 selected values show "3" and a bold title, and mark the view selected.
        // Zero shows the icon and a normal-weight title.
        boolean hasFilterCount = filter.getSelectedPropertyValues().size() > 0;
        if (hasFilterCount) {
            mIvIcon.setVisibility(View.GONE);
            mTvFilterCount.setVisibility(View.VISIBLE);
            // `String.format` with no locale uses the default locale's digits.
            mTvFilterCount.setText(String.format("%d", filter.getSelectedPropertyValues().size()));
        } else {
            mIvIcon.setVisibility(View.VISIBLE);
            mTvFilterCount.setVisibility(View.GONE);
        }

        mTvTitle.setTypeface(Typeface.defaultFromStyle(hasFilterCount ? Typeface.BOLD : Typeface.NORMAL));
        // Selected state covers both an expanded filter and one with selections, so either can
        // highlight the entry.
        setSelected(filter.isExpand() || hasFilterCount);
    }
}
