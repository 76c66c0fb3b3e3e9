/*
 * Keeps all tiered-price behaviour from BaseSectionPriceComponent and only supplies the centred
 * single-price layout as its root view.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;

/**
 * v_专用分销_阶梯价格
 */
public class SellerPracticeSectionPriceComponent extends BaseSectionPriceComponent {
    public SellerPracticeSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.detail_single_center_price, null);
    }
}
