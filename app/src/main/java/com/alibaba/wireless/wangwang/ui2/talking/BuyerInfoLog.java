/*
 * Holds the event names logged for the buyer card in the chat window. They cover shown, clicked
 * and closed for the fill guide, and shown, sent, edited and closed for the send guide, plus the
 * card click from the plus menu.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BuyerInfoLog {
    public static String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_SHOW          = "wangwang_chatwindow_buyercard_fillguide_show";    //填写引导展示
    public static String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLICK         = "wangwang_chatwindow_buyercard_fillguide_click";   //老板点击填写引导
    public static String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLOSE         = "wangwang_chatwindow_buyercard_fillguide_close";   //老板关闭填写引导
    public static String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SHOW          = "wangwang_chatwindow_buyercard_sendguide_show";    //老板主动发送名片点击打开
    public static String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SEND          = "wangwang_chatwindow_buyercard_sendguide_send";    //老板主动发送名片
    public static String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_EDIT          = "wangwang_chatwindow_buyercard_sendguide_edit";    //老板主动发送名片点击填写信息
    public static String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_CLOSE         = "wangwang_chatwindow_buyercard_sendguide_close";   //老板主动发送名片点击关闭
    /**
     * Unlike the others, its value starts with the plus menu prefix rather than the chat window
     * one.
     */
    public static String WW_CHAT_WINDOW_BUYERINFO_CLICK                    = "wangwang_plusmenu_buyercard_click";    //客户点击名片

    static {
        ReportUtil.addClassCallTime(1891016390);
    }
}
