/*
 * Shared string keys: four distribution source names and the TAG used by the IM module's logs and
 * alarms.
 */
package com.alibaba.wireless.wangwang.constant;

public class WWConstants {

    public static final String DISTRIBUTE_MSGBOX = "Msgbox";
    public static final String DISTRIBUTE_CONTACT = "Contact";
    public final static String TAG = "talkbusinesswangwang";
    public static final String DISTRIBUTE_OFFER_DETAIL = "Offerdetail";
    public static final String DISTRIBUTE_SHOP = "Shop";
}
