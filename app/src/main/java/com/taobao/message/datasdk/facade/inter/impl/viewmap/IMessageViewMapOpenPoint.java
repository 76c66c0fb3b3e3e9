// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Message), because stubs/ cannot compile them alone.
// An open point that works on a list of messages before they are shown (profiles, directions, read states).
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;
import java.util.Map;

public interface IMessageViewMapOpenPoint {
    void onInitContext(UserContext userContext);
    /** Works on the messages and hands the result to the callback; false when it declines them. */
    boolean handle(List<Message> messages, Map<String, Object> context, DataCallback<List<Message>> callback);
}
