/*
 * Binds one SKUTabInfo row to two text views: the key, and the price when it is non-empty, styled
 * through TextStyleUtil with a dark grey color.
 */
package com.alibaba.wireless.share.micro.share.marketing.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import textstyle.TextStyleUtil;

public class SKUSelectViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public TextView keyView;

    public TextView priceView;

    public SKUSelectViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initViews(View itemView) {
        keyView = (TextView) itemView.findViewById(R.id.sku_select_single_key);
        priceView = (TextView) itemView.findViewById(R.id.sku_select_single_price);
    }

    public final void bind(SKUTabInfo data) {
        // A null item returns before touching either view, so the row keeps whatever text it
        // showed last.
        if (null == data) {
            return;
        }

        keyView.setText(data.getKey());

        // An empty price clears whatever price text the view already had, so a reused row shows
        // no older price.
        if (TextUtils.isEmpty(data.getPrice())) {
            priceView.setText("");
            return;
        }

        // The price string goes into the styled text as it is; no formatting or currency symbol is
        // added here.
        priceView.setText(TextStyleUtil.styledText(18, data.getPrice(), "#333333"));
    }

}
