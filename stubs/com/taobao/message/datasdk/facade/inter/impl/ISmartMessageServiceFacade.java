// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.impl.ISmartMessageServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;

public interface ISmartMessageServiceFacade {
    void addEventListener(EventListener p0);
    void clearInvalidMessage();
    void effectMessage(String p0, MsgCode p1, DataCallback<Boolean> p2);
    void listCandidateDAIMessage(long p0, int p1, DataCallback<List<Message>> p2);
    void onPushArriveMessage(List<Message> p0);
    void removeEventListener(EventListener p0);
    void removeMessage(String p0, MsgCode p1, DataCallback<Boolean> p2);
}
