/*
 * Holds the current offer id in static state and mirrors it into the args map that click tracking
 * sends.
 */
package com.alibaba.wireless.cht;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存一些商品相关的变量
 */
public class OfferConstants {

    private static String offerId;

    public static void setOfferId(String offerId) {
        OfferConstants.offerId = offerId;
        args.put("offerId", offerId);
    }

    /**
     * 日志table的key map
     */
    public static Map<String, String> args = new HashMap<String, String>(1);
}
