/*
 * Single-price component that inflates its own practice-price layout. After the base background
 * step, it shows the start-amount label, the first current price in white and, when one exists,
 * the first original price struck through.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;

public class PracticeSinglePriceComponent extends BaseSinglePriceComponent {


    public PracticeSinglePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.qx_detail_common_practice_price, null);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // 价格
        OfferPriceModel priceModel = mData.getOfferPriceModel();
        // Requires a non-empty current price list. With a start amount of 10, a unit of 件 and an
        // empty begin unit, the label reads "10件起批".
        final int startAmount = priceModel.getCurrentPrices().get(0).getStartAmount();
        String begainUnit = mData.getOfferPriceModel().getBegainUnit();
        if (TextUtils.isEmpty(begainUnit)) {
            begainUnit = "起批";
        }
        mQiPiLiangText.setText(startAmount + mData.getUnit() + begainUnit);
        mQiPiLiangText.setVisibility(View.VISIBLE);
        mCurrentText.setTextColor(mContext.getResources().getColor(R.color.white));
        PriceUtil.setPrice(priceModel.getCurrentPrices().get(0), mCurrentText, false, PriceUtil.MIDDLE_SIZE);
        if (priceModel.getOriginalPrices() != null && priceModel.getOriginalPrices().size() > 0) {
            PriceUtil.setPrice(priceModel.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        } else {
            mOriginalText.setVisibility(View.INVISIBLE);
        }
        // The strike-through flag is added on every refresh, even when the original price is
        // hidden. OR-ing it in keeps the paint's other flags.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
