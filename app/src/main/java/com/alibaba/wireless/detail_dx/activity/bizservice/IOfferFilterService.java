/*
 * Contract that answers true or false for an offer's DXOfferDetailData within a Context.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import android.content.Context;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public interface IOfferFilterService {
    boolean filter(Context context, DXOfferDetailData offerData);
}
