/*
 * Chain node that runs the incoming conversation list through ConversationSpecialSummaryImpl,
 * built with the account's user id and nick, and forwards the handler's output to the subscriber.
 * An error from the handler is turned into onCompleted with no error signal, so downstream nodes
 * just see the chain end.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.AbstractConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationSpecialSummaryImpl;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;

public class ConversationSummaryDataNode extends AbstractConversationViewMapConfigNode<List<Conversation>,List<Conversation>> {

    /**
     * Stored as given. AmpChainExecutor passes the account user id converted to a string.
     */
    private String mUserId;
    private String mUserNick;

    public ConversationSummaryDataNode(IdentifierSupport identifierSupport, String userId,String userNick) {
        super(identifierSupport);
        this.mUserId = userId;
        this.mUserNick= userNick;
    }

    @Override
    public void handle(List<Conversation> conversationList, Map<String, Object> params, final Subscriber<? super List<Conversation>> callback) {
        boolean result = new ConversationSpecialSummaryImpl(mUserId,mUserNick).handle(conversationList, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                callback.onNext(data);
            }

            @Override
            public void onComplete() {
                callback.onCompleted();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postBackData) {
                callback.onCompleted();
            }
        });
        // When the handler returns false, meaning it did not take the list, the original list is
        // emitted unchanged and the subscriber is completed here instead.
        if(!result) {
            callback.onNext(conversationList);
            callback.onCompleted();

        }
    }
}
