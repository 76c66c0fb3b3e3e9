/*
 * Data for one button above the chat window: its label, whether it is shown, a target string and a
 * nested click action that says what to send.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 聊天窗口上方交互数据
 */
public class ChatHeaderInfo {
    public String btnheader; //头部按钮文字
    public int showrule; //0：不展示按钮。1：展示按钮。
    public String content; //点击跳转到外链或内链。ywchooseperson->指派客服,snapshot->聊天快照,productLabels->宝贝标签,addcart->加入购物车
    public ChatHeaderClick click; //点击行为及跳转内容

    static {
        ReportUtil.addClassCallTime(-364776889);
    }
}
