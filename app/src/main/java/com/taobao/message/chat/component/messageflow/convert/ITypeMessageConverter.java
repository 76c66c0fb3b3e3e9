// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter
// (outside code, not in the tree): turns a message of the types it supports into the view object of the message list
// (the tree's converters implement it); convert answers whether it did.
// It is under src/main/java, not stubs/, because it names the tree's Message, ConvertContext and MessageVO.
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface ITypeMessageConverter {
    boolean isSupport(int msgType);

    boolean convert(Message message, ConvertContext context, MessageVO messageVO);
}
