/*
 * Fills the practice layout with a minimum-order line, built from the first current price's start
 * amount and the unit, the first current price in white at middle size, and the first original
 * price, if any, struck through at small size.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.util.PriceUtil;

public class PracticeSinglePriceComponent extends BaseSinglePriceComponent {

    public PracticeSinglePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.detail_common_practice_price,null);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        OfferPriceModel pricemodel = mData.getOfferPriceModel();
        // At least one current price is required here; a start amount of 2 and a unit of "pcs"
        // give "2pcs" followed by the fixed suffix.
        int amount = pricemodel.getCurrentPrices().get(0).getStartAmount();
        mQiPiLiangText.setText(amount+mData.getUnit() + "起批");
        mQiPiLiangText.setVisibility(View.VISIBLE);

        mCurrentText.setTextColor(mContext.getResources().getColor(R.color.white));
        PriceUtil.setPrice(pricemodel.getCurrentPrices().get(0), mCurrentText, true,PriceUtil.MIDDLE_SIZE);
        
        if(pricemodel.getOriginalPrices() != null && pricemodel.getOriginalPrices().size() > 0){
            PriceUtil.setPrice(pricemodel.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        }else{
            mOriginalText.setVisibility(View.INVISIBLE);
        }
        // OR-ing in the flag keeps the other paint flags and has no further effect when a refresh
        // repeats it; it is applied even while the view is hidden.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
