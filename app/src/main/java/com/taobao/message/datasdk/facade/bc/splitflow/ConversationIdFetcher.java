/*
 * Picks the conversation id to send in a request, based on the global merge setting.
 */
package com.taobao.message.datasdk.facade.bc.splitflow;

import com.alibaba.mobileim.conversation.YWConversationConfig;
import com.taobao.message.kit.util.AccountUtils;

public class ConversationIdFetcher {
    public static String fetchConversationId(String cvs4Request){
        // With merging on, the input is replaced by its main account id; otherwise it passes
        // through unchanged.
        return YWConversationConfig.isConversationMerged() ? AccountUtils.getMainAccountId(cvs4Request) : cvs4Request;
    }
}
