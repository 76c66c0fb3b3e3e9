// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.custom.CustomMessageConverter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.custom;

// The card SDK's conversion is not here: the message falls to the next converter.
public class CustomMessageConverter implements com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter {
    public boolean isSupport(int msgType) { return msgType == 109; }

    public boolean convert(com.taobao.messagesdkwrapper.messagesdk.msg.model.Message message,
                           com.taobao.message.chat.component.messageflow.convert.ConvertContext context,
                           com.taobao.message.chat.component.messageflow.data.MessageVO messageVO) { return false; }
}
