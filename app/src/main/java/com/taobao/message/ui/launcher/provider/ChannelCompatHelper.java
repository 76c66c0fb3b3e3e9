/*
 * Converts each message's template dynamic ext in place and returns the same list. A Throwable
 * from any message ends the loop, so later messages stay unconverted, yet the list is still
 * returned.
 */
package com.taobao.message.ui.launcher.provider;

import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

class ChannelCompatHelper {
    /**
     * 逐条转换消息的模板动态扩展字段，出错时忽略
     */
    public static List<Message> compatConvert(List<Message> messageList){
        try {
            for (Message message:messageList){
                NewMessageExtUtil.checkConvertTemplateDynamicExt(message.getExt());
            }
        } catch (Throwable ex){
            //ignore
        }
        return messageList;
    }

    public ChannelCompatHelper() {
    }

}
