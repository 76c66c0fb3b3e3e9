/*
 * Contract whose execute receives a Context, a parent ViewGroup and the offer's DXOfferDetailData,
 * returning nothing.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public interface IShowRecommendService {
    void execute(Context context, ViewGroup parent, DXOfferDetailData offerData);
}
