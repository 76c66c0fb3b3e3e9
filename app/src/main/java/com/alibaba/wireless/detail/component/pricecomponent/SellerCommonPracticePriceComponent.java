/*
 * Renders one offer price: a minimum-order line, the current price in large type, and an optional
 * struck-through original price, in the centered single-price layout. Base refreshUI runs first;
 * this class then fills the shared text views from mData's OfferPriceModel.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;

public class SellerCommonPracticePriceComponent extends BaseSinglePriceComponent {
    public SellerCommonPracticePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_single_center_price, null);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        OfferPriceModel pm = mData.getOfferPriceModel();
        // Reads only the first current price and assumes the list has at least one entry.
        int qiPiLiangInt = pm.getCurrentPrices().get(0).getStartAmount();
        String begainUnit = mData.getOfferPriceModel().getBegainUnit();
        // A missing or empty begin-unit label falls back to a fixed default.
        if (TextUtils.isEmpty(begainUnit)){
            begainUnit = "起批";
        }
        // Parts join with no separators: start amount 2 and unit "pcs" give "2pcs" followed by the
        // label.
        mQiPiLiangText.setText(qiPiLiangInt + mData.getUnit() + begainUnit);
        mQiPiLiangText.setVisibility(View.VISIBLE);

        PriceUtil.setPrice(pm.getCurrentPrices().get(0), mCurrentText, true, PriceUtil.BIG_SIZE);
        if (pm.getOriginalPrices() != null && pm.getOriginalPrices().size() > 0) {
            PriceUtil.setPrice(pm.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift.
            mOriginalText.setVisibility(View.INVISIBLE);
        }
        // The strike-through is ORed into the existing paint flags in both branches, which keeps
        // other flags such as anti-aliasing.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
