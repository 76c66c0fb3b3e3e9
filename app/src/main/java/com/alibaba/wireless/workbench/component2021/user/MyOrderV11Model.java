/*
 * Flatter order model: one optional Model holds counts per order state, frequently bought goods
 * and the reGoods object as JSON objects, and order and rate lists as JSON arrays, with
 * oftenBuyData alongside it at the top level.
 */
package com.alibaba.wireless.workbench.component2021.user;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;

public class MyOrderV11Model implements ComponentData {

    @Nullable
    public Model model;
    public JSONObject oftenBuyData;

    public class Model implements ComponentData {
        public JSONObject frequentlyBuy;
        public JSONObject reGoods;
        public JSONArray orderList;
        public JSONArray rateList;
        public long waitBuyerPayCount;
        public long waitBuyerRatedCount;
        public long waitBuyerReceiveCount;
        public long waitSellerAgreeCount;
        public long waitSellerSendGoodCount;
    }
}
