// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Message), because stubs/ cannot compile them alone.
// Told when the resources of a list of messages are loaded.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;

public interface IMessageResPreLoadCallBack {
    void onMessageResLoadComplete(List<Message> messageList);
}
