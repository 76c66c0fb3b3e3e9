/*
 * Builds one service tag label for AdjustTagLayout: each call creates a new small TextView with
 * blue text on the service tag background.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view.tag;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.dynamic.dinamic.view.AdjustTagLayout;

/**
 * 服务标签
 */
public class ServiceTagBuilder implements AdjustTagLayout.TagBuilder {
    @Override
    public TextView buildTagText(Context context, String tagName) {

        TextView view = new TextView(context);
        view.setTextSize(10);
        view.setBackgroundResource(R.drawable.search_offer_service_tag);
        // Padding is in raw pixels, so the tag looks tighter on high-density screens.
        view.setPadding(6, 3, 6, 3);
        view.setTextColor(0xFF3E59BA);
        view.setText(tagName);
        return view;
    }
}
