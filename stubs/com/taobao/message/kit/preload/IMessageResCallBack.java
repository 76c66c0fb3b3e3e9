// Stand-in for the message SDK interface com.taobao.message.kit.preload.IMessageResCallBack (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.preload;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.List;
import java.util.Map;

public interface IMessageResCallBack {
    void onMessageResResult(Map<String, Object> p0, Conversation p1, List p2);
}
