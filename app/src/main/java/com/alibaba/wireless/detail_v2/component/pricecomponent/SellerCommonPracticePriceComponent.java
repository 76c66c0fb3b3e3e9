/*
 * Single-price display in the centred layout, used for the "sellerProm" activity case. The base
 * class inflates the view through getLayout and provides the text views. refreshUI runs the base
 * refresh first, then writes the minimum-order text, the first current price and, if present, the
 * first original price.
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

public class SellerCommonPracticePriceComponent extends BaseSinglePriceComponent {

    public SellerCommonPracticePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View getLayout() {
        // The base class calls this to obtain its root view; it is inflated with no parent.
        return LayoutInflater.from(mContext).inflate(R.layout.qx_detail_single_center_price, null);
    }

    @Override
    public void refreshUI() {
        // The base refresh runs first, and the fields below then overwrite the texts it may have
        // set.
        super.refreshUI();
        OfferPriceModel priceModel = mData.getOfferPriceModel();
        // get(0) throws if the current-price list is empty, so at least one price is required.
        int startAcount = priceModel.getCurrentPrices().get(0).getStartAmount();
        String unitup = mData.getOfferPriceModel().getBegainUnit();
        if (TextUtils.isEmpty(unitup))
            unitup = "起批";
        // For a start amount of 2, unit "件" and no begin unit, the text reads "2件起批".
        mQiPiLiangText.setText(startAcount + mData.getUnit() + unitup);
        mQiPiLiangText.setVisibility(View.VISIBLE);
        //设置价格
        PriceUtil.setPrice(priceModel.getCurrentPrices().get(0), mCurrentText, false, PriceUtil.MIDDLE_SIZE);
        //设置划线价
        if (priceModel.getOriginalPrices() != null && priceModel.getOriginalPrices().size() > 0) {
            PriceUtil.setPrice(priceModel.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the original price's space, so the layout does not shift when there
            // is none.
            mOriginalText.setVisibility(View.INVISIBLE);
        }
        // Strike-through is applied whether or not the original price is shown, keeping the
        // paint's other flags.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
