/*
 * Holds the channel id strings that the channel classes return from channelId(). The system keys
 * each channel by this string alone, so changing a value yields a separate channel rather than
 * editing the existing one. The _OLD values are different strings from their current counterparts.
 */
package com.alibaba.wireless.im.notification.channel;

public class AliChannelConstants {
    /**
     * 阿里旺旺买家
     */
    public static final String CHANNEL_WW = "alibaba_im_notification";
    /**
     * 阿里旺旺买家
     */
    public static final String CHANNEL_WW_OLD = "alibaba_ww_noitification";

    /**
     * 旺旺优质买家消息通知
     */
    public static final String CHANNEL_WW_BUSINESS = "alibaba_im_business_notification";

    /**
     * 消息中心
     */
    public static final String CHANNEL_AGOO = "alibaba_activity_notification";
    /**
     * 消息中心
     */
    public static final String CHANNEL_AGOO_OLD = "alibaba_agoo_notification";

    /**
     * 订单和物流
     */
    public static final String CHANNEL_ORDER_SELLER = "alibaba_order_notification";

    /**
     * 平台重要通知
     */
    public static final String CHANNEL_ACCOUNT_SELLER = "alibaba_account_notification";


    /**
     * Must stay distinct from every other id here, or two channel classes would share one system
     * channel.
     */
    public static final String CHANNEL_SILENT = "alibaba_silent_notification_2";


    /**
     * 平台订阅通知
     */
    public static final String CHANNEL_SUBSCRIPTION_SELLER = "alibaba_subscription_notification";
}
