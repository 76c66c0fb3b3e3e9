/*
 * Contract pairing an execute call that receives a parent ViewGroup and offer data with a getter
 * that hands back a View.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public interface IShowSaleOutService {
    View getSaleOutView();

    void execute(Context context, ViewGroup parent, DXOfferDetailData offerData);
}
