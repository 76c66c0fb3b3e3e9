/*
 * Shows a named current price, as "name : price" or as a price range, on a background colored by
 * the activity color. createView inflates the layout and caches the name and price views, and
 * refreshUI reads the offer price model to write both views. Unlike the base price classes, it
 * extends RocUIComponent directly and builds its own layout.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail_v2.component.pricecomponent.common.PriceDataVM;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

public class DxPriceComponent extends RocUIComponent<PriceDataVM> {
    private TextView mPriceName;
    private TextView mCurrentPrice;

    public DxPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_dx_price, null, false);
        mPriceName = itemView.findViewById(R.id.price_name);
        mCurrentPrice = itemView.findViewById(R.id.current_range);
        return itemView;
    }

    public void refreshUI() {
        // Returns early when data is missing or createView has not yet cached the views, so
        // calling it before the view exists does nothing.
        if (mData == null || mPriceName == null || mCurrentPrice == null) {
            return;
        }
        setBackgroundColor();
        OfferPriceModel priceModel = mData.getOfferPriceModel();
        mPriceName.setText(priceModel.getCurrentPriceName() + " : ");
        List<PriceModel> priceModels = priceModel.getCurrentPrices();
        // With three prices, for example 10, 9 and 8, the text is "10 ~ 8": the first and last
        // entries form the range and the middle ones are skipped. A null or empty list leaves the
        // price view's text unchanged.
        if (priceModels != null && priceModels.size() > 0) {
            PriceUtil.setPrice(priceModels.get(0), mCurrentPrice, false, PriceUtil.MIDDLE_SIZE);
            if (priceModels.size() > 1) {
                mCurrentPrice.append(" ~ ");
                PriceUtil.appendPrice(priceModels.get(priceModels.size() - 1), mCurrentPrice, false, PriceUtil.MIDDLE_SIZE);
            }
        }
    }

    private void setBackgroundColor() {
        if (mHost != null && mData != null) {
            if (TextUtils.isEmpty(mData.getActivityBackColor()) == false) {
                try {
                    int color = Color.parseColor(mData.getActivityBackColor());
                    mHost.setBackgroundColor(color);
                } catch (Exception e) {
                }
            }
        }
    }
}
