/*
 * Renders one offer price in the standard single-price layout: minimum-order text, current price
 * in large type, and the first original price, if any, in small struck-through type. The logic
 * matches the seller centered variant; only the inflated layout differs.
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

public class SinglePriceComponent extends BaseSinglePriceComponent {
    public SinglePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_single_price, null);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        OfferPriceModel pm = mData.getOfferPriceModel();
        // Only the first current price is used, so the list must be non-empty.
        int qiPiLiangInt = pm.getCurrentPrices().get(0).getStartAmount();
        String begainUnit = mData.getOfferPriceModel().getBegainUnit();
        // Empty or null labels get the fixed default suffix.
        if (TextUtils.isEmpty(begainUnit)){
            begainUnit = "起批";
        }
        mQiPiLiangText.setText(qiPiLiangInt + mData.getUnit()  + begainUnit);
        mQiPiLiangText.setVisibility(View.VISIBLE);

        PriceUtil.setPrice(pm.getCurrentPrices().get(0), mCurrentText, true, PriceUtil.BIG_SIZE);
        // No original price leaves the view INVISIBLE, so its space is still reserved.
        if (pm.getOriginalPrices() != null && pm.getOriginalPrices().size() > 0) {
            PriceUtil.setPrice(pm.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        } else {
            mOriginalText.setVisibility(View.INVISIBLE);
        }
        // Setting the flag on an invisible view is harmless and keeps the strike-through ready for
        // the next refresh.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
