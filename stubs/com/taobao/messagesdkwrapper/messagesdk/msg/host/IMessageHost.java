// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.host;

public interface IMessageHost {
    Object getConvOpenPoint();
    int getMaxSizeOnListAllConversation();
    IMessageOpenPoint getMsgOpenPoint();
}
