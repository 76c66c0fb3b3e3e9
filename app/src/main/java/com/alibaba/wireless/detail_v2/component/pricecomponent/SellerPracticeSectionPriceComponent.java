/*
 * Section price variant that swaps in the single center price layout; size and refresh logic are
 * inherited unchanged.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;

public class SellerPracticeSectionPriceComponent extends BaseSectionPriceComponent {

    public SellerPracticeSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        // Inflated with no parent, so the root view's layout_* attributes are not applied here.
        return LayoutInflater.from(mContext).inflate(R.layout.qx_detail_single_center_price, null);
    }
}
