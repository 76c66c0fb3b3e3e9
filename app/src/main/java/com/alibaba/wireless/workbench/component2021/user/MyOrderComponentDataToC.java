/*
 * Holds order data for a component in two optional parts: order counts by state plus frequently
 * bought items, and tip lists of orders and rates kept as raw fastjson arrays. Each outer field
 * and each nested wrapper may be null, so readers check every level. The nested classes are inner,
 * not static, so each instance needs an enclosing object.
 */
package com.alibaba.wireless.workbench.component2021.user;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;

public class MyOrderComponentDataToC implements ComponentData {
    @Nullable
    public OrderData orderData;
    @Nullable
    public TipData tipData;
    public class OrderData implements ComponentData {
        @Nullable
        public Model model;
        public class Model implements ComponentData{
            public JSONObject frequentlyBuy;
            /**
             * Counts are long and stay 0 when not set.
             */
            public long waitBuyerPayCount;
            public long waitBuyerRatedCount;
            public long waitBuyerReceiveCount;
            public long waitSellerAgreeCount;
            public long waitSellerSendGoodCount;
        }
    }
    public class TipData implements ComponentData {
        @Nullable
        public Result result;

        public class Result implements ComponentData {
            public JSONArray orderList;
            public JSONArray rateList;
        }
    }
}
