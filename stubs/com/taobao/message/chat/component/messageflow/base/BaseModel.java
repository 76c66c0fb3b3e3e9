// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.base.BaseModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import java.util.List;

public interface BaseModel {
    void markReadRemote(MessageVO p0);
    void setDataSource(String p0);
    void setIdentifier(String p0);
    void setMessageVOList(List<MessageVO> p0);
    void setViewEventHandler(IMessageViewPresenter p0);
}
