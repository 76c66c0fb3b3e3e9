/*
 * String constants for analytics: event names for clicks and toggles on the message settings page,
 * for channel and message list clicks and deletes, and numeric event IDs that TraceUtil passes to
 * UTLog and the plugin monitor.
 */
package com.alibaba.wireless.wangwang.sysmsg.util;

public class MsgLogTypeCode {
    public static final String MESSAGE_SETTING_BTN_RING_OPEN_CLICK="message_setting_btn_TipsWayRingOpen_click";//响铃打开
    public static final String MESSAGE_SETTING_BTN_RING_CLOSE_CLICK="message_setting_btn_TipsWayRingClose_click";//响铃关闭
    public static final String MESSAGE_SETTING_BTN_VIBRATE_OPEN_CLICK="message_setting_btn_TipsWayShockOpen_click";//振动打开
    public static final String MESSAGE_SETTING_BTN_VIBRATE_CLOSE_CLICK="message_setting_btn_TipsWayShockClose_click";//振动关闭
    public static final String MESSAGE_SETTING_BTN_NOTICE_NEW_OPEN_CLICK="message_setting_btn_MessageRemindOpen_click";//接收消息通知打开       
    public static final String MESSAGE_SETTING_BTN_NOTICE_NEW_CLOSE_CLICK="message_setting_btn_MessageRemindClose_click";//接收消息通知关闭        
    public static final String MESSAGE_CHANNEL_CLICK="message_btn_news_click"; // 频道页面的点击
    public static final String MESSAGE_CHANNEL_ITEM_CLICK="message_news_btn_MessageCard_click";// 消息列表的点击
    public static final String MESSAGE_NOTIFY_CLICK="message_notify_click";// 系统通知页点击
    public static final String MESSAGE_BTN_SETTING_CLICK="message_btn_setting_click";//消息设置页点击
    public static final String MESSAGE_CHANNEL_DELETE = "message_del_channel";//删除频道
    public static final String MESSAGE_CHANNEL_ITEM_DELETE = "message_del_message";//删除某条消息
    public static final String MESSAGE_RECEIVE_PUSH = "message_receive";//收到通知
     
    /**
     * Used by traceMessageNotify, which logs it with the caller's error text rather than a device
     * and message ID.
     */
    public static final String EVENT_ID_MESSAGE_RECEIVE = "20000";           //收到通道消息
    /**
     * Used by traceMessageArrive; this and the next two IDs each start their own formatInfo line
     * and form the monitor phase "message_" plus the ID, e.g. "message_20002".
     */
    public static final String EVENT_ID_MESSAGE_RECEIVE_RECEIVER = "20002";
    public static final String EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE = "20003";
    public static final String EVENT_ID_MESSAGE_RECEIVE_INVALIDPIPELINE = "20004";
}
