// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.IConversationServiceFacade (outside
// code, not in the tree): the conversation service of one account (identifier) and channel (type). Its methods are
// those that the tree's implementations (inter.impl.ConversationServiceFacade, all.AllConversationServiceImpl) override
// and that the callers call, with their types.
// It is under src/main/java, not stubs/, because it names tree classes (ConversationService, Condition).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.List;
import java.util.Map;

public interface IConversationServiceFacade {

    void init();

    void unInit();

    String getIdentifier();

    String getType();

    void addEventListener(ConversationService.EventListener listener);

    void removeEventListener(ConversationService.EventListener listener);

    void postEvent(Event event);

    /** A page of conversations after the anchor (null: from the first), at most size of them. */
    void listConversation(Conversation anchor, int size, Map<String, Object> ext, DataCallback<List<Conversation>> callback);

    void listConversationByCondition(Condition condition, Map<String, Object> ext, DataCallback<List<Conversation>> callback);

    void listConversationByCCodes(List<String> conversationCodes, Map<String, Object> ext, DataCallback<List<Conversation>> callback);

    void listAllConversation(Map<String, Object> ext, DataCallback<List<Conversation>> callback);

    void listConversationByIdentifiers(List<ConversationIdentifier> identifiers, Map<String, Object> ext, DataCallback<List<Conversation>> callback);

    void enterConversationByCcode(String conversationCode, Map<String, Object> ext, DataCallback<Map<String, Object>> callback);

    void leaveConversationByCcode(String conversationCode, Map<String, Object> ext, DataCallback<Map<String, Object>> callback);

    void updateConversationByCcodes(List<ConversationUpdateWithCCode> updates, Map<String, Object> ext, DataCallback<List<ConversationUpdateWithCCode>> callback);

    void updateInputStatusByCcode(String conversationCode, Target target, int inputStatus, Map<String, Object> ext, DataCallback<Boolean> callback);

    void deleteAllConversation(Map<String, Object> ext, DataCallback<Boolean> callback);

    void deleteConversationByCcodes(List<String> conversationCodes, Map<String, Object> ext, DataCallback<Map<String, Boolean>> callback);

    void markAllConversationReaded(Map<String, Object> ext, DataCallback<Boolean> callback);

    void markConversationReadedByCcodes(List<String> conversationCodes, Map<String, Object> ext, DataCallback<List<Boolean>> callback);

    void clearConversationAtMessage(String conversationCode, Map<String, Object> ext, DataCallback<Boolean> callback);

    void saveConversationDraft(String conversationCode, String draft, Map<String, Object> ext, DataCallback<Boolean> callback);

    void modifyConversationRemindSwtByCcode(String conversationCode, int remindSwitch, DataCallback<Boolean> callback);

    void modifyConversationPosition(String conversationCode, int position, DataCallback<Boolean> callback);

    void clearConversationByTime(long time, DataCallback<Boolean> callback);
}
