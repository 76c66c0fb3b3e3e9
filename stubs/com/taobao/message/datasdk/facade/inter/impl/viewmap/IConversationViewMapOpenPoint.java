// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.List;

public interface IConversationViewMapOpenPoint {
    void onInitContext(UserContext p0);
    /** Works on the conversations and hands the result to the callback; false when it declines them. */
    boolean handle(List<Conversation> p0, DataCallback<List<Conversation>> p1);
}
