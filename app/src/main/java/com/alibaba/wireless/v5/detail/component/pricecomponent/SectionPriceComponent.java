/*
 * Simplest section-price variant: it supplies the single-price layout and keeps all of
 * BaseSectionPriceComponent's default sizes.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;

public class SectionPriceComponent extends BaseSectionPriceComponent {

    public SectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.detail_single_price,null);
    }

}
