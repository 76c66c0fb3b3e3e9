/*
 * Fills a small info block from the offer's DxInfoModel: the monthly Taobao sales of the same item
 * with the offer's unit, and a suggested retail price when one is given. The views are looked up
 * in createView, and refreshUI writes text only when the data and both views exist.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.component.componentdata.DxOfferInfoComponentData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DxInfoModel;

public class DxOfferInfoComponent extends BaseComponet<DxOfferInfoComponentData> {

    private TextView mSellerCount;
    private TextView mRecommendPrice;

    public DxOfferInfoComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_dx_offer_info, null);
        mSellerCount = (TextView) view.findViewById(R.id.seller_count);
        mRecommendPrice = (TextView) view.findViewById(R.id.recommend_price);


        return view;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // Skips the update when refreshUI runs before createView or before data is set.
        if (mData != null && mSellerCount != null && mRecommendPrice != null) {
            DxInfoModel model = mData.getDxInfoModel();
            // For example, 120 monthly sales with unit "件" produce a label ending in "120件".
            mSellerCount.setText(String.format("同款淘宝月销量：%d%s", model.getTbMonthSales(), mData.getOfferModel().getOfferUnit()));
            if (TextUtils.isEmpty(model.getAdviceRetailPrice())) {
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // when there is no price.
                mRecommendPrice.setVisibility(View.INVISIBLE);
            } else {
                mRecommendPrice.setVisibility(View.VISIBLE);
                mRecommendPrice.setText(String.format("建议零售价：%s", model.getAdviceRetailPrice()));
            }

        }

    }
}
