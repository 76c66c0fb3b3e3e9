// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageViewModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow;

public interface IMessageViewModel {
    void markReadRemote(Object p0);
    void setDataSource(String p0);
    void setIdentifier(String p0);
    void setViewEventHandler(Object p0);
}
