/*
 * Section price variant that uses the common practice price layout, the middle price size and
 * white text for the current price.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.util.PriceUtil;

public class OffformPracticeSectionPriceComponent extends BaseSectionPriceComponent {

    public OffformPracticeSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.qx_detail_common_practice_price, null);
    }

    @Override
    protected int getCurrentSize() {
        return PriceUtil.MIDDLE_SIZE;
    }


    @Override
    public void refreshUI() {
        super.refreshUI();
        // Set after super.refreshUI() so that on each refresh this white color is the last one
        // applied to the current price text.
        mCurrentText.setTextColor(mContext.getResources().getColor(R.color.white));
    }
}
