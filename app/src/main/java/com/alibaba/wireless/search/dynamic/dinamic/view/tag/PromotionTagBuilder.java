/*
 * Builds one promotion tag label for AdjustTagLayout: each call creates a new small TextView with
 * orange text on the promotion tag background, filled with the given tag name.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view.tag;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.dynamic.dinamic.view.AdjustTagLayout;

/**
 * 促销标签
 */
public class PromotionTagBuilder implements AdjustTagLayout.TagBuilder {
    @Override
    public TextView buildTagText(Context context, String tagName) {

        TextView view = new TextView(context);
        // Text size is in scaled pixels by default, while the padding below is in raw pixels and
        // does not scale with screen density.
        view.setTextSize(10);
        view.setBackgroundResource(R.drawable.search_offer_promotion_tag);
        view.setPadding(6, 3, 6, 3);
        view.setTextColor(0xFFFF5000);
        view.setText(tagName);
        return view;
    }
}
