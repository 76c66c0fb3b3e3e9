/*
 * Contract whose execute receives a Context, a parent ViewGroup, the offer's data and a list of
 * JSONObject items; nothing is returned.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

import java.util.List;

public interface IShowFavRecService {
    void execute(Context context, ViewGroup parent, DXOfferDetailData offerData, List<JSONObject> datas);
}
