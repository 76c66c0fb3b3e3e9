// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.bc.splitflow.IByPassService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.bc.splitflow;

import android.os.Bundle;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.List;

public interface IByPassService {
    void changeConversationContext(Object p0);
    void changeConversationContext(List p0);
    void changeSendMessageReceiveTarget(Object p0, Conversation p1);
    void checkNeedByPass(Bundle p0, Conversation p1);
    void clearConversationContext(String p0);
    Object getByPassDispatchTargetContext(String p0);
    Object getServiceContact(String p0);
    Object newChangeConversationContext(Conversation p0, String p1, String p2);
}
