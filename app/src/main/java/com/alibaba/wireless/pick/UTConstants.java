/*
 * Holds fixed string keys, grouped under home page, calendar and preview headings, whose values
 * name exposure, click and scroll actions. Each is a public static final String literal, so the
 * Java compiler copies its value into every class that reads it, and a changed value reaches those
 * classes only when they are recompiled.
 */
package com.alibaba.wireless.pick;

public class UTConstants {
    /**
     * 调货首页
     */
    public static final String TIAOHUO_FILTER_BAR_EXPOSURE = "tiaohuo_filter_bar_exposure";// 排序窗口曝光
    /**
     * Pairs with the exposure key above: one names the sort window being shown, the other the
     * window itself.
     */
    public static final String TIAOHUO_FILTER_BAR = "tiaohuo_filter_bar";// 排序窗口
    public static final String TIAOHUO_UNREADREDDOT_EXPOSURE = "tiaohuo_unreadRedDot_exposure ";// 有未读微淘消息
    public static final String TIAOHUO_RECEIVE_COUPONS = "tiaohuo_receive_coupons";// 领取优惠券
    public static final String TIAOHUO_BANNER_EXPOSURE = "tiaohuo_banner_exposure";// 头部queen
    /**
     * The value keeps the double underscore of the constant name, so it differs from a
     * single-underscore spelling.
     */
    public static final String TIAOHUO_BANNER__CLICK = "tiaohuo_banner__click";// 头部queen
    public static final String TIAOHUO_MY_NOTICE = "tiaohuo_my_notice";// 我的通知
    public static final String TIAOHUO_MY_MESSAGE_MANAGEMENT = "tiaohuo_my_message_management";// 消息管理
    public static final String TIAOHUO_MY_RELATION = "tiaohuo_my_relation";// 我的关注
    public static final String TIAOHUO_MY_KALENDAR = "tiaohuo_my_kalendar";// 我的日历
    public static final String TIAOHUO_MESSAGE_PUBLISH = "tiaohuo_message_publish";// 消息发布

    /**
     * 日历
     */
    public static final String TIAOHUO_CARD_EXPOSURE = "tiaohuo_card_exposure";// 曝光
    /**
     * These three card keys carry no description, and each value is its constant name in lower
     * case.
     */
    public static final String TIAOHUO_CARD_SORT_FEEDS = "tiaohuo_card_sort_feeds";
    public static final String TIAOHUO_CARD_SHOP_FEEDS = "tiaohuo_card_shop_feeds";
    public static final String TIAOHUO_CARD_OFFER_SHOP = "tiaohuo_card_offer_shop";
    public static final String TIAOHUO_CARD_LIVE = "tiaohuo_card_live";// 直播
    public static final String TIAOHUO_CARD_PROMOTION_ACTION = "tiaohuo_card_promotion_action";// 促销活动（火拼，商家会场）
    public static final String TIAOHUO_CARD_FULLTEXT_CLICK = "tiaohuo_card_fulltext_click";// 展开全文
    public static final String TIAOHUO_CARD_RECOMMEND_EXPOSURE = "tiaohuo_card_recommend_exposure";// 推荐品曝光
    public static final String TIAOHUO_CARD_RECOMMEND_CLICK = "tiaohuo_card_recommend_click";// 推荐品点击
    public static final String TIAOHUO_CARD_PIC_ITEM = "tiaohuo_card_pic_item";// 图片内容
    public static final String TIAOHUO_CARD_DELETE_FEED = "tiaohuo_card_delete_feed";//删除feed
    public static final String TIAOHUO_CARD_DETAILS_CLICK = "tiaohuo_card_details_click";// 详情点击
    public static final String TIAOHUO_CARD_MANAGEMENT = "tiaohuo_card_management";// 过滤设置
    /**
     * The value keeps the capital S, so code that matches the key by exact string has to use the
     * same case.
     */
    public static final String TIAOHUO_CARD_SHIELDED_MESSAGE = "tiaohuo_card_Shielded_message";// 不屏蔽此消息

    /**
     * 预告
     */
    public static final String TIAOHUO_SUBSCRIPTION_CLICK_TO_START = "tiaohuo_subscription_click_to_start ";// 点击开始
    /**
     * Together with the key above, covers the two subscription states, not started and already in
     * process.
     */
    public static final String TIAOHUO_SUBSCRIPTION_CLICK_IN_PROCESS = "tiaohuo_subscription_click_in_process ";// 已开始点击

    public static final String TIAOHUO_MAIN_LIST_SCROLL = "tiaohuo_main_list_scroll ";// 滑动list



}
