/*
 * Shows a labelled current price as "name : " followed by the first price, or a range from the
 * first to the last price when there are several. It inflates its own layout and reads only the
 * current price list.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.v5.detail.util.PriceUtil;

import java.util.List;

public class DxPriceComponent extends BaseComponet<OfferPriceData> {

    private TextView mPriceName;

    private TextView mCurrentPrice;

    public DxPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_dx_price, null,
            false);

        mPriceName = (TextView)view.findViewById(R.id.price_name);
        mCurrentPrice = (TextView) view.findViewById(R.id.current_range);

        return view;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // Returns early when no data has been set or createView has not yet bound the views.
        if (mData == null || mPriceName == null || mCurrentPrice == null) {
            return;
        }

        OfferPriceModel priceModel = mData.getOfferPriceModel();

        mPriceName.setText(priceModel.getCurrentPriceName() + " : ");

        List<PriceModel> currPrice = priceModel.getCurrentPrices();
        if (currPrice != null && currPrice.size() > 0) {
            PriceUtil.setPrice(currPrice.get(0), mCurrentPrice);
            // Middle entries are skipped, so prices 1, 2 and 3 show as "1 ~ 3". A null or empty
            // list writes nothing and leaves the earlier text in place.
            if (currPrice.size() > 1) {
                mCurrentPrice.append(" ~ ");
                PriceUtil.appendPrice(currPrice.get(currPrice.size() - 1), mCurrentPrice);
            }
        }
    }
}
