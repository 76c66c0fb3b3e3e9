// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.convert.IAdvMessageConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface IAdvMessageConvert {
    void onConvertBodyAfter(Message message, ConvertContext convertContext, MessageVO messageVO);
    void onConvertBodyBefore(Message message, ConvertContext convertContext, MessageVO messageVO);
}
