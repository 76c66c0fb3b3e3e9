// Stand-in for the message SDK interface com.taobao.message.chat.interactive.InteractiveProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;
import java.util.Map;

public interface InteractiveProvider {
    void like(MsgCode p0, String p1, String p2, String p3, String p4, String p5, DataCallback p6);
    // A provider that cannot take a like back does nothing.
    default void unlike(MsgCode p0, DataCallback p1) { }
    void clearConversationLikeMessage(String p0, String p1, String p2, Map<String, Object> p3, DataCallback<Boolean> p4);
    void pullRemoteLikesAndComms(Map<String, Object> p0, ConversationIdentifier p1, List<Message> p2, DataCallback<Map<String, Map<String, String>>> p3);
    void list(List<MsgCode> p0, String p1, Map<String, Object> p2, DataCallback<List<Message>> p3);
}
