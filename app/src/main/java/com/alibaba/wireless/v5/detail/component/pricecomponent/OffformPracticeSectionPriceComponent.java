/*
 * Section-price variant that uses the practice layout and draws the current price at middle size
 * in white. The colour is applied after super.refreshUI has already filled the text.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.util.PriceUtil;

public class OffformPracticeSectionPriceComponent extends BaseSectionPriceComponent {
    public OffformPracticeSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.detail_common_practice_price, null);
    }

    @Override
    protected int getCurrentSize() {
        return PriceUtil.MIDDLE_SIZE;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        mCurrentText.setTextColor(mContext.getResources().getColor(R.color.white));
    }
}
