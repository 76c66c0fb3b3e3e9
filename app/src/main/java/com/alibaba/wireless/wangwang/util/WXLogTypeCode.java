/*
 * String constants naming the type_code keys handed to the log, grouped by screen or feature:
 * message-center news categories, one-to-one and group chat actions, friend and group detail
 * buttons, red-envelope sends and receipts, and chat settings switches. Interface fields are
 * implicitly public static final, so callers read them as shared constants. Changing a value
 * changes the key every caller logs under, while renaming a constant alone leaves the logged
 * strings as they were.
 */
package com.alibaba.wireless.wangwang.util;

/**
 * AlibabaLog 日志信息type_code类型定义
 * 唯一标识Log类型
 *
 */
public interface WXLogTypeCode {

    /**
     * The only key here in dash-separated form; all the others are readable words.
     */
    public static final String SYS_APP_WANGWANG = "0-0-3";
    /**
     * Each message-center category gets its own News_ key, differing only in the suffix after the
     * shared prefix.
     */
    public static final String NEWS_ALARM = "News_Alarm";//来自系统app消息
    public static final String NEWS_TRADE = "News_Trade";//交易通知
    public static final String NEWS_SERVICE = "News_Service";//服务中心
    public static final String NEWS_APPLICATION = "News_Application";//用户申请
    public static final String NEWS_ACTIVITIES = "News_Activities";//最新动态
    public static final String NEWS_INFORMATION = "News_Information";//信息公告
    public static final String NEWS_PROMOTION = "News_Promotion";//营销提醒
    public static final String NEWS_EXPRESS = "News_Express";//物流通知
    public static final String  MYALI_PLUGIN_CLICK = "myali_plugin_click";//插件点击率
    public static final String PHONE_ADDNEWFRIEND = "Phone_AddNewFriend";
    public static final String NEW_FRIEND_ADDNEWFRIEND = "NewFriend_AddNewFriend";
    /**
     * Chat-list keys; TalkList_place_top mixes in lower case, and keys are plain case-sensitive
     * strings, so it must be kept exactly as written.
     */
    public static final String TALKLIST_CONTACT = "TalkList_Contact";
    public static final String TALKLIST_DELETETALKITEM = "TalkList_DeleteTalkItem";
    public static final String TALKLIST_PLACE_TOP = "TalkList_place_top";
    /**
     * One-to-one chat actions use the Talk_ prefix, while the sent red envelope below breaks the
     * pattern with Redenvelope_Send.
     */
    public static final String TALKING_WANGWANG_FRIEND_INFO ="Talk_FriendDetail";
    public static final String TALKING_WANGWANG_VOICE ="Talk_Voice";
    public static final String TALKING_WANGWANG_SEND_PIC ="Talk_SendPic";
    public static final String TALKING_WANGWANG_SEND_OFFER ="Talk_SendOffer";
    public static final String TALKING_WANGWANG_SEND_COUPON ="Talk_SendCoupon";
    public static final String TALKING_WANGWANG_SEND_LOCATION ="Talk_SendLocation";
    public static final String TALKING_WANGWANG_MELLEREL = "Talk_Mellerel";
    public static final String TALKING_WANGWANG_SEND_OFFER_URL = "Talk_SendOfferUrl";
    public static final String TALKING_WANGWANG_SALE_ORDER = "Talk_SaleOrder";
    public static final String TALKING_WANGWANG_SEND_REDPACKAGE = "Redenvelope_Send";//发送红包
    public static final String STRANGER_ADDNEWFRIEND = "Stranger_AddNewFriend";
    /**
     * Friend detail page buttons, all under FriendDetail_; this add-friend key is separate from
     * the Phone_, NewFriend_ and Stranger_ add-friend keys above, so each entry point has its own
     * key.
     */
    public static final String WX_FRIEND_DETAIL_CONVERSATION_TOP = "FriendDetail_ConversationTop";//置顶聊天
    public static final String WX_FRIEND_DETAIL_REMARK = "FriendDetail_Remark";//设置备注
    public static final String WX_FRIEND_DETAIL_GROUP = "FriendDetail_Group";//分组到
    public static final String WX_FRIEND_DETAIL_SENDMSG = "FriendDetail_SendMsg";//发消息
    public static final String WX_FRIEND_DETAIL_ADDNEWFRIEND = "FriendDetail_AddNewFriend";//添加好友
    public static final String WX_FRIEND_DETAIL_DEL = "FriendDetail_Del";//移除好友



    /**
     * Group keys use TribeDetail_ for the detail page, TribeTalk_ for chat actions and Group_ for
     * the group red envelope.
     */
    public static final String WX_TRIBE_DETAIL_QUIT = "TribeDetail_Quit";//退出群
    public static final String WX_TRIBE_DETAIL_QR = "TribeDetail_Qr";//分享二维码
    public static final String WX_TRIBE_DETAIL_JOIN = "TribeDetail_Join";//加入群
    public static final String TALKING_WANGWANG_TRIBE_FRIEND_DETAIL = "TribeTalk_FriendDetail";//群聊天点头像
    public static final String TALKING_WANGWANG_TRIBE_SEND_PIC = "TribeTalk_SendPic";//发送群图片
    public static final String TALKING_WANGWANG_TRIBE_SEND_COUPON = "TribeTalk_SendCoupon";//发送优惠券
    public static final String TALKING_WANGWANG_TRIBE_SEND_OFFER = "TribeTalk_SendOffer";//发送商品分享
    public static final String TALKING_WANGWANG_TRIBE_SEND_LOCATION = "TribeTalk_SendLocation";//发送地理位置分享
    public static final String TALKING_WANGWANG_TRIBE_SEND_REDPACKAGE = "Group_Redenvelope_Send";//发送群红包
    /**
     * Red-envelope sends and receipts, each with a Group_ twin; they differ from the
     * Redenvelope_Send keys above in case and word order, so they are distinct keys.
     */
    public static final String WX_SEND_REDENVELOP = "send_Redenvelop";//发出红包
    public static final String WX_GROUP_SEND_REDENVELOP = "Group_send_Redenvelop";//群发出红包
    public static final String WX_WANT_REDENVELOP = "want_Redenvelop";//领取红包
    public static final String WX_GROUP_WANT_REDENVELOP = "Group_want_Redenvelop";//群领取红包
    public static final String TALKING_WANGWANG_CLICK_H5_CARD = "click_message_card";

    public static final String WX_SETTING_BTN_EXIT_WW = "wx_setting_btn_exit_wangwang";
    public static final String WX_SETTING_BTN_PREVENT_DISTURB = "wx_setting_btn_prevent_disturb";
    /**
     * Despite MUSICT in their names, these two carry the RemindRing open and close click keys;
     * open and close are separate keys rather than one key with a flag, as with vibration and
     * back-online below.
     */
    public static final String WX_SETTING_BTN_MUSICT_OPEN = "setting_btn_wangwang_RemindRingOpen_click";
    public static final String WX_SETTING_BTN_MUSICT_CLOSE = "setting_btn_wangwang_RemindRingClose_click";
    public static final String WX_SETTING_BTN_VIBRATION_OPEN = "setting_btn_wangwang_RemindShockOpen_click";
    public static final String WX_SETTING_BTN_VIBRATION_CLOSE = "setting_btn_wangwang_RemindShockClose_click";
    public static final String WX_SETTING_BTN_BACK_ONLINE_OPEN = "setting_btn_wangwang_BackOnlineOpen_click";
    public static final String WX_SETTING_BTN_BACK_ONLINE_CLOSE = "setting_btn_wangwang_BackOnlineClose_click";
    /**
     * The clear-recent-contacts constant carries the key ending in empty_click.
     */
    public static final String WX_SETTING_BTN_CLEAR_RECENT_CONTACTS = "setting_btn_wangwang_empty_click";
}
