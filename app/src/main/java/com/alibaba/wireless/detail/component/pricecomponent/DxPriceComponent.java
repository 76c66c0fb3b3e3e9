/*
 * Shows a named current price as "name : low ~ high" on its own fixed layout. createView inflates
 * the layout and binds two text views. refreshUI returns early when data or either view is
 * missing. Otherwise it writes the price name and the first current price, and appends the last
 * current price when the list holds more than one.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.pnf.dex2jar2;

import java.util.List;

public class DxPriceComponent extends BaseComponet<OfferPriceData> {

    private TextView mPriceName;
    private TextView mCurrentPrice;

    public DxPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);

        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_dx_price, null, false);

        mPriceName = (TextView)view.findViewById(R.id.price_name);
        mCurrentPrice = (TextView)view.findViewById(R.id.current_range);
        return view;
    }

    @Override
    public void refreshUI() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.refreshUI();

        // Covers a refresh that arrives before createView has bound the views or before data is
        // set.
        if (mData == null || mPriceName == null || mCurrentPrice == null){
            return;
        }

        OfferPriceModel priceModel = mData.getOfferPriceModel();

        mPriceName.setText(priceModel.getCurrentPriceName()+" : ");

        List<PriceModel> currPrice = priceModel.getCurrentPrices();
        if (currPrice != null && currPrice.size() > 0){
            PriceUtil.setPrice(currPrice.get(0), mCurrentPrice);
            // Only the first and last entries form the range: tiers 10, 8 and 6 read "10 ~ 6", and
            // the middle entry is skipped.
            if (currPrice.size() > 1){
                mCurrentPrice.append(" ~ ");
                PriceUtil.appendPrice(currPrice.get(currPrice.size() - 1), mCurrentPrice);
            }

        }

    }
}
