/*
 * Renders a single wholesale price in the centred single-price layout. After the base refresh, it
 * fills the minimum-order text from the first current price and the data's unit, and draws that
 * price in the big size. It shows the first original price in the small size with a
 * strike-through, or hides that view when no original price exists.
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
 * v_专用分销价格模板
 */
public class SellerCommonPracticePriceComponent extends BaseSinglePriceComponent{

    public SellerCommonPracticePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.detail_single_center_price, null);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        OfferPriceModel model = mData.getOfferPriceModel();
        // Only the first price tier is used, so at least one current price must be present.
        int startAmount = model.getCurrentPrices().get(0).getStartAmount();
        // Joins amount, unit and the fixed suffix directly; for example, amount 10 with unit "pcs"
        // gives "10pcs起批".
        mQiPiLiangText.setText(startAmount + mData.getUnit() + "起批");
        mQiPiLiangText.setVisibility(View.VISIBLE);
        PriceUtil.setPrice(model.getCurrentPrices().get(0), mCurrentText, true, PriceUtil.BIG_SIZE);

        if(model.getOriginalPrices() != null && model.getOriginalPrices().size() > 0){
            PriceUtil.setPrice(model.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE rather than GONE keeps the original-price space reserved, so the layout
            // does not shift when it is absent.
            mOriginalText.setVisibility(View.INVISIBLE);
        }
        // The flag is OR-ed into the existing paint flags so other flags survive, and it is set
        // even when the view is hidden.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
