/*
 * Section price variant that only supplies the single price layout, inflated without a parent; all
 * other behavior comes from BaseSectionPriceComponent.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;

public class SectionPriceComponent extends BaseSectionPriceComponent{

    public SectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.qx_detail_single_price, null);
    }
}
