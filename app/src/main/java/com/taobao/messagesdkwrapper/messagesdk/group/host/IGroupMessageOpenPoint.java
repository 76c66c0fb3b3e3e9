package com.taobao.messagesdkwrapper.messagesdk.group.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendGroupMessageProgress;

/**
 * Open point called before a group message is sent
 */
@Keep
public interface IGroupMessageOpenPoint {

    /**
     * 发送消息之前的回调，方便客户端处理一些事情
     * @param message
     * @param progressCallback
     * @return
     */
    boolean processBeforeSendRemote(GroupMessage message, DataCallback<SendGroupMessageProgress> progressCallback);
}
