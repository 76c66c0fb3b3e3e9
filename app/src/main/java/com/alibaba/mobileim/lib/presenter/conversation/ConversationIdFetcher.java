/*
 * Maps a raw conversation id to the id used for lookup. Shopping-guide ids stay as they are;
 * otherwise, when conversation merging is on, the id is reduced to its main account id.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWConversationConfig;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ConversationIdFetcher {
    static {
        ReportUtil.addClassCallTime(916033814);
    }

    public static boolean isConversationMerged(){
        return YWConversationConfig.isConversationMerged();
    }

    public static String fetchConversationId(ContactManager contactManager, String rawConversationId){
        // 如果是导购账号，则不启动融合
        String conversationId = rawConversationId;
        List<String> shoppingGuideIdList = contactManager.getShoppingGuideIdList();
        // This is checked first, so a guide id is never merged even when merging is enabled, and a
        // raw id is returned as is when merging is off.
        if (shoppingGuideIdList.contains(rawConversationId)) {
            return rawConversationId;
        }
        if (isConversationMerged()) {
            conversationId = AccountUtils.getMainAccouintId(rawConversationId);
        }
        return conversationId;
    }

}
