// Stand-in for the message SDK interface com.taobao.message.datasdk.openpoint.IMessageMergeSubDataOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.openpoint;

import com.taobao.message.datasdk.calucatorcenter.inject.ISubDataInject;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataChangeDispatch;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface IMessageMergeSubDataOpenPoint<T> extends ISubDataInject<Message, T> {
    void onInit(InitMessageContext p0, IDataChangeDispatch p1);
    void onUnit();
}
