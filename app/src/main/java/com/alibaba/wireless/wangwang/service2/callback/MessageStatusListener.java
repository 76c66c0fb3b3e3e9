package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.lib.model.message.Message;

/**
 * 聊天状态接口
 */
public interface MessageStatusListener {

    /**
     * 收到消息回调
     * @param message 消息体
     * @param type 消息类型
     */
	public void onReceive(Message message, int type);
}
