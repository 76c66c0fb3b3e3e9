// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IConversationService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Conversation, Condition, ConversationService.EventListener and the other conversation models), because
// stubs/ cannot compile them alone.
// The conversation service of one account and channel; the tree's datasdk.service.ConversationServiceImpl implements
// it over the native conversation service.
package com.taobao.message.datasdk.facade.service;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import java.util.List;
import java.util.Map;

public interface IConversationService {
    void init();
    void listConversationByIdentifiers(List<ConversationIdentifier> targetList, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback);
    void listConversationByCCodes(List<String> targets, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback);
    void listAllConversation(Map<String, Object> extInfo, DataCallback<List<Conversation>> callback);
    void listConversationByCondition(Condition condition, Map<String, Object> extMap, DataCallback<List<Conversation>> dataCallback);
    void deleteConversation(List<String> conversationCodes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> callback);
    void deleteAllConversation(Map<String, Object> extInfo, DataCallback<Boolean> callback);
    void markAllConversationRead(Map<String, Object> extInfo, DataCallback<Boolean> callback);
    void updateConversation(List<ConversationUpdateWithCCode> conversationUpdateWithCCodeList, Map<String, Object> extInfo, DataCallback<List<ConversationUpdateWithCCode>> callback);
    void updateInputStatus(String conversationCode, Target peerId, int inputStatus, Map<String, Object> extInfo, DataCallback<Boolean> callback);
    void enterConversation(String conversationCode, Map<String, Object> extInfo, DataCallback<Map<String, Object>> callback);
    void leaveConversation(String conversationCode, Map<String, Object> extInfo, DataCallback<Map<String, Object>> callback);
    void modifyConversationRemindType(String conversationCode, int remindSwt, Map<String, Object> extInfo, DataCallback<Boolean> callback);
    void markConversationRead(List<String> conversationCodeList, Map<String, Object> extInfo, DataCallback<List<Boolean>> callback);
    void saveConversationDraft(String conversationCode, String draftCode, Map<String, Object> extInfo, DataCallback<Boolean> callback);
    void modifyConversationPosition(String conversationCode, int position, Map<String, Object> extInfo, DataCallback<Boolean> callback);
    void clearConversationAtMessage(String conversationCode, Map<String, Object> extInfo, DataCallback<Boolean> callback);
    void addEventListener(ConversationService.EventListener eventListener);
    void removeEventListener(ConversationService.EventListener eventListener);
    void clearConversationByTime(long timeStamp, DataCallback<Boolean> dataCallback);
    void unInit();
}
