// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageVOConverter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them and the tree's MessageViewConverter implements them: a message
// list to its view objects, a view object back to its message. It names the tree's Message and MessageVO, so it sits here, not in stubs/.
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;

public interface IMessageVOConverter {
    Message convert(MessageVO messageVO);
    List<MessageVO> convert(List<Message> messages);
    void setSelriTiaHook(String bizCode);
}
