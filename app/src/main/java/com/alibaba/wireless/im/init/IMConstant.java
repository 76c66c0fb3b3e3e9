/*
 * Holds the role names "buyer" and "seller" and the "sendOffer" key as shared constants.
 */
package com.alibaba.wireless.im.init;

public class IMConstant {
    /**
     * 买家身份
     */
    public static final String BUYER_TYPE = "buyer";

    /**
     * 卖家身份
     */
    public static final String SELLER_TYPE = "seller";


    public static final String SEND_OFFER = "sendOffer";
}
