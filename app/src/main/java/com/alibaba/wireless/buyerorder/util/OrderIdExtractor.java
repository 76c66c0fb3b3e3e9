package com.alibaba.wireless.buyerorder.util;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads the main order id out of an order list item's data, where it stands under
 * nativeMainOrderVO.orderId.
 */
public final class OrderIdExtractor {

    private OrderIdExtractor() {
    }

    /**
     * Null when the data, its nativeMainOrderVO or the id is missing.
     */
    public static String extractOrderId(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONObject mainOrder = data.getJSONObject("nativeMainOrderVO");
        return mainOrder == null ? null : mainOrder.getString("orderId");
    }
}
