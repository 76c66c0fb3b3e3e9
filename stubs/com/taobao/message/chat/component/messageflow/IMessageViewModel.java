// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageViewModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

public interface IMessageViewModel {
    void markReadRemote(MessageVO p0);
    void setDataSource(String p0);
    void setIdentifier(String p0);
    void setMessageVOList(java.util.List<MessageVO> messageVOList);
    void setViewEventHandler(IMessageViewPresenter p0);
}
