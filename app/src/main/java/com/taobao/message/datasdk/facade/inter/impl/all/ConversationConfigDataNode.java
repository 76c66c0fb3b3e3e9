/*
 * Pipeline step that runs a list of conversations through ConversationSpecialSummaryImpl, built
 * from the user id and nick given at construction, and sends its output to the subscriber. When
 * the mapping reports that it did not handle the list, the input list is passed on unchanged.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.AbstractConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationSpecialSummaryImpl;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;

public class ConversationConfigDataNode extends AbstractConversationViewMapConfigNode<List<Conversation>, List<Conversation>> {

    private String mUserId;
    private String mUserNick;

    static {
        Dog.watch(189, "com.taobao.android:datasdk_facade");
    }

    public ConversationConfigDataNode(IdentifierSupport identifierSupport, String userId,
                                      String userNick) {
        super(identifierSupport);
        this.mUserId = userId;
        this.mUserNick = userNick;
    }

    @Override
    public void handle(List<Conversation> node, Map<String, Object> params, final Subscriber<? super List<Conversation>> subscriber) {
        ConversationSpecialSummaryImpl mapping = new ConversationSpecialSummaryImpl(mUserId, mUserNick);
        // The returned flag tells whether the mapping took the list; when it did, the output
        // arrives only through this callback.
        boolean see = mapping.handle(node, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> list) {
                subscriber.onNext(list);
            }

            @Override
            public void onComplete() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(String errorCode, String message, Object o) {
                // An error closes the stream without any onNext, so the subscriber sees completion
                // with no data rather than an error.
                subscriber.onCompleted();
            }
        });

        // pass the input through unchanged when the mapping did not handle it
        if (!see) {
            subscriber.onNext(node);
            subscriber.onCompleted();
        }
    }
}
