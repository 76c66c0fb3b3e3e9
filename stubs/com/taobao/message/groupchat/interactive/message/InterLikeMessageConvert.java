// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.message.InterLikeMessageConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.interactive.message;

import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class InterLikeMessageConvert implements ITypeMessageConverter {
    public boolean isSupport(int msgType) { return false; }
    public boolean convert(Message message, ConvertContext context, MessageVO messageVO) { return false; }
}
