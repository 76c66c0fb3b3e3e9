/*
 * Adapts the provider chain to a chain node. handle forwards its input to execute with the
 * needCallbackFirst flag fixed at construction. Every list execute delivers is stored in the
 * conversation cache for this identifier before it is passed to the subscriber. Completion and
 * errors are mapped onto the subscriber's onCompleted and onError.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;

/**
 * Access conversation view stub
 */
public class ConversationViewMapConfigNode extends AbstractConversationViewMapConfigNode<List<Conversation>,List<Conversation>> {
    /**
     * When true, the subscriber first receives the unmapped list and then the mapped one, and both
     * are written to the cache.
     */
    private boolean needCallbackFirst;
    public ConversationViewMapConfigNode(IdentifierSupport identifierSupport,boolean needCallbackFirst) {
        super(identifierSupport);
        this.needCallbackFirst = needCallbackFirst;
    }

    @Override
    public void handle(List<Conversation> conversations, Map<String,Object> callContext, final Subscriber<? super List<Conversation>> subscriber) {
        // Caching happens before onNext, so a downstream node reading the cache already sees the
        // list it is handed.
        execute(conversations, needCallbackFirst, new DataCallback<List<Conversation>>() {

            @Override
            public void onData(List<Conversation> data) {
                //Put the Conversations in the cache conversation
                ConversationCacheManager.getInstance(identifierSupport.getIdentifier()).putConversations(data);
                subscriber.onNext(data);
            }

            @Override
            public void onComplete() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                // The three error parts are joined with underscores into one message: code "E1",
                // message "bad" and a null object give "E1_bad_null".
                subscriber.onError(new DataSDKRuntimeException(errorCode+"_"+errorMsg+"_"+errorObj));
            }
        });
    }
}
