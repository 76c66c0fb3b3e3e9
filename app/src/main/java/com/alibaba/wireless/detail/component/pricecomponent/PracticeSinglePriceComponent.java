/*
 * Single-price component on the common practice layout. refreshUI writes the start-quantity label
 * and draws the first current price in white at middle size. When an original price exists, it
 * also shows the first one struck through.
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
import com.pnf.dex2jar2;

/**
 * 单一价格
 *
 */
public class PracticeSinglePriceComponent extends BaseSinglePriceComponent {



    public PracticeSinglePriceComponent(Context context) {
        super(context);
    }


    @Override
    protected View getLayout() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_common_practice_price, null);
    }

    @Override
    public void refreshUI() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.refreshUI();

        OfferPriceModel model = mData.getOfferPriceModel();

        // Reads the first current price with no check, so the model must carry at least one.
        int  startcount= model.getCurrentPrices().get(0).getStartAmount();

        String jianjia="起批";

        if( !TextUtils.isEmpty(mData.getOfferPriceModel().getBegainUnit())){

            jianjia=mData.getOfferPriceModel().getBegainUnit();
        }

        // Quantity, unit and suffix are joined without spaces: start amount 2, unit "pcs" and
        // begin unit "min" give "2pcsmin".
        mQiPiLiangText.setText(startcount+mData.getUnit()+jianjia);
        mQiPiLiangText.setVisibility(View.VISIBLE);

        mCurrentText.setTextColor(mContext.getResources().getColor(R.color.white));
        PriceUtil.setPrice(model.getCurrentPrices().get(0), mCurrentText, true, PriceUtil.MIDDLE_SIZE);

        // Only the first original price is drawn; any further entries are ignored.
        boolean hasOriginalPrice = model.getOriginalPrices() != null && model.getOriginalPrices().size() > 0;

        if (hasOriginalPrice){
            PriceUtil.setPrice(model.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
            mOriginalText.setVisibility(View.VISIBLE);
        }else{
            mOriginalText.setVisibility(View.INVISIBLE);
        }

        // Strike-through is applied even when the view is hidden, so it is already in place when a
        // later refresh shows the view.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }



}
