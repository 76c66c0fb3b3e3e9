// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (MessageFlowContract, MessageVO), because stubs/ cannot compile them alone.
// A message bubble view: the presenters reach the message flow through getParentComponent(). The views' content
// holders are typed by their base class MessageView (its generic onCreateContentHolder/onBindContentHolder), not here.
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

public interface IMessageView {
    void componentWillUnmount();
    String getName();
    MessageFlowContract.Interface getParentComponent();
    int getVersion();
    boolean isSupportType(MessageVO messageVO);
}
