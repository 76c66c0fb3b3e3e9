/*
 * Declares conversation view map operations: two listings that answer through a DataCallback, one
 * over all view maps and one over given conversations; refreshes driven by conversation or profile
 * lists; and adding, updating and deleting view maps, with deletion keyed by string ids.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;

public interface IConversationViewMapServiceFacde {
    void listConversationViewMap(DataCallback<List<ConversationViewMap>> dataCallback);

    void listConversationViewMap(List<Conversation> conversationList, DataCallback<List<ConversationViewMap>> dataCallback);

    void refreshViewMap(List<Conversation> result);

    void addConversationViewMap(List<ConversationViewMap> conversationViewMapList);

    void updateConversationViewMap(List<ConversationViewMap> conversationViewMapList);

    void deleteConversationViewMap(List<String> cvIdList);

    void refreshViewMapByProfile(List<Profile> result);

}
