/*
 * Draws a single-choice filter entry. The title shows the chosen value's name when one is
 * selected, otherwise the filter's own name. An arrow icon reflects whether the filter is
 * expanded. The `isNeedBold` flag controls both bold text and the icon's left margin, so
 * `setNeedBold` must be called before `update` to take effect.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.util.DisplayUtil;

public class FilterItemView extends LinearLayout {

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private boolean isNeedBold = true;//是否需要为选中的文字加粗，默认为true

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public FilterItemView(Context context) {
        super(context);
        init();
    }

    public FilterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setNeedBold(boolean isNeedBold) {
        this.isNeedBold = isNeedBold;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_item, this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvIcon = findViewById(R.id.iv_icon);
    }

    public void update(Filter filter) {
        boolean hasFilterCount = filter.hasSelectedPropertyValue();
        if (hasFilterCount) {
            // When a value is selected, it replaces the filter name as the visible label.
            mTvTitle.setText(filter.getSelectedPropertyValue().getName());
        } else {
            mTvTitle.setText(filter.getName());
        }

        // The icon's parent in the inflated layout must be a `RelativeLayout`, or this cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
        // The 5dp gap before the arrow exists only in bold mode. With bold off, the icon sits
        // flush against the title.
        if (isNeedBold) {
            layoutParams.setMargins(DisplayUtil.dipToPixel(5), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mIvIcon.setLayoutParams(layoutParams);

        // Bold requires both a selection and `isNeedBold`. A selected value with bold turned off
        // stays normal weight.
        mTvTitle.setTypeface(Typeface.defaultFromStyle(hasFilterCount && isNeedBold ? Typeface.BOLD : Typeface.NORMAL));
        mIvIcon.setImageResource(filter.isExpand() ? R.drawable.l_filter_arrow_expand : R.drawable.l_filter_arrow_normal);
        // The view is marked selected when the filter is expanded or has a chosen value,
        // regardless of the bold setting.
        setSelected(filter.isExpand() || hasFilterCount);
    }
}
