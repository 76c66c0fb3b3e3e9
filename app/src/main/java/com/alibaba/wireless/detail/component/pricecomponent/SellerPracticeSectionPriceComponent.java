/*
 * Section-price component that keeps all BaseSectionPriceComponent behaviour and only swaps in the
 * same centered single-price layout as SellerCommonPracticePriceComponent.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.R;

public class SellerPracticeSectionPriceComponent extends BaseSectionPriceComponent{
    public SellerPracticeSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_single_center_price, null);
    }
}
