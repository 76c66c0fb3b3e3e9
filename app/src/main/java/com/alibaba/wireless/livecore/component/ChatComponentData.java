package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * 聊天区数据: the notice shown as the first line of the live room's chat.
 */
public class ChatComponentData implements ComponentData {

    public String noticeText;
}
