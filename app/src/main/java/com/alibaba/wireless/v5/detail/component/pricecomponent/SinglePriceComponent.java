/*
 * Renders one wholesale price in the plain single-price layout: minimum order quantity with unit,
 * the first current price in the big size, and the first original price in the small size with a
 * strike-through, or hidden when none exists.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.util.PriceUtil;

/**
 * 普通批发价格组件
 */
public class SinglePriceComponent extends BaseSinglePriceComponent{
    public SinglePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.detail_single_price, null);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        OfferPriceModel model = mData.getOfferPriceModel();
        // Requires at least one current price, because only tier 0 is read.
        int startAmount = model.getCurrentPrices().get(0).getStartAmount();
        // The amount and unit are joined without a separator; for example, 5 and "pcs" give
        // "5pcs起批".
        mQiPiLiangText.setText(startAmount + mData.getUnit() + "起批");
        mQiPiLiangText.setVisibility(View.VISIBLE);
        PriceUtil.setPrice(model.getCurrentPrices().get(0), mCurrentText, true, PriceUtil.BIG_SIZE);

        if(model.getOriginalPrices() != null && model.getOriginalPrices().size() > 0){
            PriceUtil.setPrice(model.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE keeps the view's space, so the price row keeps the same width whether or
            // not an original price exists.
            mOriginalText.setVisibility(View.INVISIBLE);
        }
        // The strike-through is OR-ed into the existing paint flags on every refresh, including
        // when the view is hidden.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
