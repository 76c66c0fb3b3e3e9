/*
 * Section-price variant for normal wholesale. It inflates the common practice price layout, draws
 * the current range at PriceUtil's middle size instead of the big default, and turns the current
 * text white after the base refresh.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.pnf.dex2jar2;

/**
 * 正常批发区间价
 */
public class OffformPracticeSectionPriceComponent extends BaseSectionPriceComponent{

    public OffformPracticeSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_common_practice_price, null);
    }

    @Override
    protected int getCurrentSize() {
        return PriceUtil.MIDDLE_SIZE;
    }

    @Override
    public void refreshUI() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.refreshUI();
        // Runs after super.refreshUI so the white color is applied once the base class has written
        // the current price text.
        mCurrentText.setTextColor(mContext.getResources().getColor(R.color.white));
    }
}
