// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.message.GroupInterAdvMessageConverter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.interactive.message;

import com.taobao.message.chat.component.messageflow.convert.IAdvMessageConvert;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class GroupInterAdvMessageConverter implements IAdvMessageConvert {
    public void onConvertBodyAfter(Message message, ConvertContext convertContext, MessageVO messageVO) { }
    public void onConvertBodyBefore(Message message, ConvertContext convertContext, MessageVO messageVO) { }
}
