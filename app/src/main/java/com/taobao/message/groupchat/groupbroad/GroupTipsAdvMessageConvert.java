/*
 * Hooks into message-flow conversion as an IAdvMessageConvert whose before and after callbacks
 * both have empty bodies, so this class leaves the Message and its MessageVO untouched.
 */
package com.taobao.message.groupchat.groupbroad;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.IAdvMessageConvert;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class GroupTipsAdvMessageConvert implements IAdvMessageConvert {

    static {
        Dog.watch(430, "com.taobao.android:message_groupchat");
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    /**
     * Left empty; pack is not modified here.
     */
    @Override
    public void onConvertBodyBefore(Message message, ConvertContext convertContext, MessageVO pack) {
    }

    @Override
    public void onConvertBodyAfter(Message message, ConvertContext convertContext, MessageVO pack) {

    }

}
