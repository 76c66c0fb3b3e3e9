/*
 * Merges conversation view maps into the local conversation list. It records both list sizes in
 * ViewMapMonitor and logs them. It then passes both lists to ViewMapConfigUtil for reconciliation.
 * Finally it indexes the view maps by conversation code and applies each matching one to its
 * conversation, leaving conversations without a match unchanged.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表先信息合并
 */

public class OldListAllAmpConversationNode {
    /**
     * 对账会话视图，并把视图信息合并到会话上
     *
     * @param localAllConversation
     * @param conversationViewMapList
     * @param conversationViewMapService
     */
    public static void dealConversationViewMap(List<Conversation> localAllConversation, List<ConversationViewMap> conversationViewMapList, IConversationViewMapServiceFacde conversationViewMapService) {
        // A null or empty view map list returns at once, so the monitor counters, the
        // reconciliation and the conversations are all left untouched.
        if (conversationViewMapList == null || conversationViewMapList.size() == 0) {
            return;
        }
        ViewMapMonitor.viewMapSize = conversationViewMapList.size();
        // With a null local list, conversationSize keeps whatever value it held before this call.
        if (localAllConversation != null) {
            ViewMapMonitor.conversationSize = localAllConversation.size();
        }
        MessageLog.e(ViewMapConfigUtil.TAG, "load viewMap size is error ---> conversationList size " + ViewMapMonitor.conversationSize + "viewMap --> " + ViewMapMonitor.viewMapSize);

        // Reconciliation runs before the merge and receives the local list even when it is null or
        // empty.
        ViewMapConfigUtil.reconciliationViewMapV2(localAllConversation, conversationViewMapList, conversationViewMapService);

        if (localAllConversation != null && localAllConversation.size() > 0) {
            // Keyed by convCode; if two view maps share a code, the later one in the list replaces
            // the earlier.
            Map<String, ConversationViewMap> viewMapMap = new HashMap<>();
            for (ConversationViewMap viewMap : conversationViewMapList) {
                viewMapMap.put(viewMap.getConvCode(), viewMap);
            }
            for (Conversation conversation : localAllConversation) {
                // Null entries in the local list are skipped rather than looked up.
                if (conversation == null) {
                    continue;
                }
                ConversationViewMap viewMap = viewMapMap.get(conversation.getConversationCode());
                if (viewMap != null) {
                    ViewMapConfigUtil.setConversationViewMapV2(conversation, viewMap);
                }
            }
        }
    }
}
