/*
 * Builds a list of recent one-to-one contacts from the cached conversations, and dispatches it as
 * the source's original data every time use() runs. Conversations for the current identifier are
 * copied, sorted newest first by order time, filtered to entity type "U" on the requested channel,
 * capped at 200, and mapped to RelationDO entries. Each entry carries display fields and pinyin
 * spellings. No listener is registered, so the list changes only when use() is called again.
 */
package com.taobao.message.relation.category.source;

import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近联系人
 */
public class RecentContactSource implements Source<WWContactQueryResult>, UserIdentifier {

    private String identifier;

    @Override
    public void dispose() {

    }

    @Override
    public void use(Command command, Map<String, Object> args, ActionDispatcher dataDispatcher) {
        String identityType = "im_bc";
        if (args.containsKey("identityType")){
            identityType = (String) args.get("identityType");
        }
        // Sorting is done on this copy, not on the collection the cache returned.
        List<Conversation> conversationList = new ArrayList<>(ConversationCacheManager.getInstance(identifier).getAllConversations());
        Collections.sort(conversationList, mConversationComparator);
        List<Conversation> result = new ArrayList<>();
        // s counts matching conversations, including duplicates that contains() rejects. So at
        // most 200 matches are examined: the 201st match breaks the loop, and result can end up
        // with fewer than 200 entries.
        int s = 0;
        for (Conversation conversation : conversationList) {
            // Keeps only entity type "U" on a channel equal to the requested identityType (default
            // "im_bc").
            if (TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "U") && TextUtils.equals(identityType, conversation.getChannelType())) {
                if (s < 200) {
                    // Duplicates are judged by Conversation.equals; a rejected duplicate still
                    // uses up one of the 200 slots.
                    if (!result.contains(conversation)) {
                        result.add(conversation);
                    }
                    s++;
                } else {
                    break;
                }
            }
        }
        List<RelationDO> relationDOS = new ArrayList<>();
        for (Conversation conversation : result) {
            RelationDO relationDO = new RelationDO();
            relationDO.target = conversation.getConversationIdentifier().getTarget();
            relationDO.bizType = conversation.getConversationIdentifier().getBizType();
            // nick, displayName and avatarURL come from the conversation's view map; a missing key
            // leaves the field null.
            relationDO.nick = (String) conversation.getViewMap().get("nick");
            relationDO.targetRemarkName = (String) conversation.getViewMap().get("displayName");
            // Both pinyin forms are derived from the display name stored in targetRemarkName, not
            // from the nick.
            relationDO.fullSpell = ConfigManager.getInstance().getPinYinAdapter().getFullPinyin(relationDO.targetRemarkName);
            relationDO.simpleSpell = ConfigManager.getInstance().getPinYinAdapter().getSimplePinyin(relationDO.targetRemarkName);
            relationDO.avatarUrl = (String) conversation.getViewMap().get("avatarURL");
            relationDO.ext = new HashMap<>();
            // The conversation code is kept in ext so the entry can be tied back to its
            // conversation.
            relationDO.ext.put("conversationCode", conversation.getConversationCode());
            relationDOS.add(relationDO);
        }
        WWContactQueryResult contactQueryResult = new WWContactQueryResult();
        contactQueryResult.list = relationDOS;
        MessageLog.d("relation", "query recentContactSource success");
        dataDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginal").data(contactQueryResult).build());
    }

    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Sorts by descending order time. For example, compare(100, 200) returns 1, so the
     * conversation with time 200 comes first; equal times keep their relative order, since
     * Collections.sort is stable.
     */
    private Comparator<Conversation> mConversationComparator = new Comparator<Conversation>() {
        @Override
        public int compare(Conversation lhs, Conversation rhs) {
            if (lhs.getOrderTime() < rhs.getOrderTime()) {
                return 1;
            } else if (lhs.getOrderTime() > rhs.getOrderTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    @Override
    public void subscribe(ActionDispatcher dataDispatcher) {

    }

    @Override
    public WWContactQueryResult updateOriginalData(Action action, WWContactQueryResult original) {
        // Actions never alter the recent-contact list; only a new use() replaces it.
        return original;
    }
}
