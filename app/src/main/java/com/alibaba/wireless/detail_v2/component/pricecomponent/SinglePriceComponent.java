/*
 * Default single-price display, used when the offer has one current price and no activity
 * override. The base class inflates the view through getLayout, and refreshUI fills its text
 * views: minimum order, current price and an optional struck-through original.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;

/**
 * 单个价格显示
 */
public class SinglePriceComponent extends BaseSinglePriceComponent {

    public SinglePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        // Same content as the centred variant, but inflated from the plain single-price layout.
        return LayoutInflater.from(mContext).inflate(R.layout.qx_detail_single_price, null);
    }

    @Override
    public void refreshUI() {
        // The base refresh runs before the texts below are written.
        super.refreshUI();
        OfferPriceModel priceModel = mData.getOfferPriceModel();
        // Needs at least one current price, otherwise get(0) throws.
        int startAcount = priceModel.getCurrentPrices().get(0).getStartAmount();
        String unitup = mData.getOfferPriceModel().getBegainUnit();
        if (TextUtils.isEmpty(unitup))
            unitup = "起批";
        // The start amount, unit and suffix are joined without spaces; 5, "个" and the default
        // suffix give "5个起批".
        mQiPiLiangText.setText(startAcount + mData.getUnit() + unitup);
        mQiPiLiangText.setVisibility(View.VISIBLE);
        //设置价格
        PriceUtil.setPrice(priceModel.getCurrentPrices().get(0), mCurrentText, false, PriceUtil.MIDDLE_SIZE);

        //设置划线价
        if (priceModel.getOriginalPrices() != null && priceModel.getOriginalPrices().size() > 0) {
            PriceUtil.setPrice(priceModel.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the current price keeps its position when there is no
            // original.
            mOriginalText.setVisibility(View.INVISIBLE);
        }
        // Adds strike-through to the paint's other flags.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
