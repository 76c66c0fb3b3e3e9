/*
 * Bottom-bar data for the chat button, identified by type "negotiate".
 */
package com.alibaba.wireless.detail_v2.bottombar.chat;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

/**
 * 合作洽谈
 */
public class VideoChatBtnData extends BaseBtnData {
    @Override
    protected String btnType() {
        return "negotiate";
    }
}
