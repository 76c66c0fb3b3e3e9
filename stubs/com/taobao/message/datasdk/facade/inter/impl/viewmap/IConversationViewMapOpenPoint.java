// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.List;

public interface IConversationViewMapOpenPoint {
    Object handle(Object p0, DataCallback p1);
    void onInitContext(UserContext p0);
    Object handle(List<Conversation> p0, DataCallback<List<Conversation>> p1);
}
