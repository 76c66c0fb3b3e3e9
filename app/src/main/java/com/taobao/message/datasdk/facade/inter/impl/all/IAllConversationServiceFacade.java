// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.impl.all.IAllConversationServiceFacade
// (outside code, not in the tree): the conversation service over all channels of an account, registered under the
// type "all" (launcher.init.AllServiceInit). Besides the conversation service's methods (its callers list and listen
// through it) it has those of the tree's all.AllConversationServiceImpl that name the channel type of the conversation.
// It is under src/main/java, not stubs/, because it extends IConversationServiceFacade, which names tree classes.
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.List;
import java.util.Map;

public interface IAllConversationServiceFacade extends IConversationServiceFacade {

    void markAllConversationRead(Map<String, Object> ext, DataCallback<Boolean> callback);

    void clearConversationAtMessage(String type, String conversationCode, Map<String, Object> ext, DataCallback<Boolean> callback);

    void modifyConversationPosition(String type, String conversationCode, int position, DataCallback<Boolean> callback);

    void deleteConversation(String type, String conversationCode, Map<String, Object> ext, DataCallback<Map<String, Boolean>> callback);

    void markConversationRead(String type, String conversationCode, Map<String, Object> ext, DataCallback<List<Boolean>> callback);

    void modifyConversationRemindType(String type, String conversationCode, int remindType, DataCallback<Boolean> callback);
}
