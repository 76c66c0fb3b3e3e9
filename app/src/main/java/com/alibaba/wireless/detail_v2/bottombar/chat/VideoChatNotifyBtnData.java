/*
 * Same chat button data, but identified by type "negotiate_notify".
 */
package com.alibaba.wireless.detail_v2.bottombar.chat;

/**
 * 合作洽谈
 */
public class VideoChatNotifyBtnData extends VideoChatBtnData {
    @Override
    protected String btnType() {
        return "negotiate_notify";
    }
}
