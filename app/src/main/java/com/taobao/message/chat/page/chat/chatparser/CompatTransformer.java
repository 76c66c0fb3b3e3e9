/*
 * Normalizes the parse context for group and service conversations. Every context first has the
 * target type of a group ("G") conversation set to "-1". A context whose conversation bizType is
 * "-1" and that has a ccode then goes through LoadBizTypeTransformer, and the loaded bizType is
 * written back into the conversation identifier. All other contexts pass through unchanged.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class CompatTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.doOnNext(CompatTransformer::applyGroupTargetType)
                .flatMap(chatIntentContext -> {
                    Conversation conversation = chatIntentContext.conversation;
                    // These checks guarantee that applyBizType below sees a non-null conversation
                    // and identifier. flatMap lets the bizType load finish later without blocking
                    // other contexts.
                    if(conversation != null && conversation.getConversationIdentifier() != null
                            && TextUtils.equals(conversation.getConversationIdentifier().getBizType(), "-1")
                            && !TextUtils.isEmpty(chatIntentContext.ccode)) {
                        return Observable.just(chatIntentContext)
                                .compose(new LoadBizTypeTransformer())
                                .doOnNext(CompatTransformer::applyBizType);
                    } else {
                        return Observable.just(chatIntentContext);
                    }
                });
    }

    /**
     * 将bizType放入conversation
     */
    public static void applyBizType(ChatIntentContext intentContext) {
        // The int is stored as a string; for example, bizType 11 becomes "11".
        intentContext.conversation.getConversationIdentifier().setBizType("" + intentContext.bizType);
    }

    /**
     * 群服务号groupType统一成-1
     */
    public static void applyGroupTargetType(ChatIntentContext intentContext) {
        Conversation conversation = intentContext.conversation;
        if(conversation != null && conversation.getConversationIdentifier() != null
                && "G".equals(conversation.getConversationIdentifier().getEntityType())) {
            //groupType统一成-1
            intentContext.targetType = "-1";
            // The context's targetType is set even when the identifier has no target object to
            // update.
            if(conversation.getConversationIdentifier().getTarget() != null) {
                intentContext.conversation.getConversationIdentifier().getTarget().setTargetType("-1");
            }
        }
    }
}
