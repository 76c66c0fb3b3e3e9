/*
 * Fills in a missing ccode for contexts whose data source is "im_cc". For group ("G")
 * conversations it is derived from the target id, and otherwise from the conversation code, both
 * through AmpUtil. A failed conversion is printed and leaves ccode unset. Every context is passed
 * on.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class CreateCCodeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {


    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> chatIntentContextObservable) {
        return chatIntentContextObservable.doOnNext(chatIntentContext -> {
                    // Runs for every context, so earlier nodes must have set the conversation and
                    // its identifier.
                    Target target = chatIntentContext.conversation.getConversationIdentifier().getTarget();
                    if(TextUtils.isEmpty(chatIntentContext.ccode)
                            && "im_cc".equals(chatIntentContext.dataSourceType)){
                        try {
                            if("G".equals(chatIntentContext.conversation.getConversationIdentifier().getEntityType())){
                                chatIntentContext.ccode = AmpUtil.getOldGroupCcodeFromGroupId(target.getTargetId());
                            }else{
                                chatIntentContext.ccode = AmpUtil.new2OldPrivateCcode(chatIntentContext.conversation.getConversationCode());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

}
