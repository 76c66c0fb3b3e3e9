/*
 * Section-price component on the single price layout, keeping the base class's big current and
 * small original text sizes.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.R;
import com.pnf.dex2jar2;

public class SectionPriceComponent extends BaseSectionPriceComponent {



    public SectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_single_price, null);
    }
}
