/*
 * Injects the chat component into a GroupChatLayer. The runtime-context bind looks up the
 * component named component.message.chat.MessageFlowWithInput, keeps only ChatContract.IChat
 * emissions, stores each in the target's mMessageFlowWithInputOpenComponent and emits one
 * InjectResult per stored value.
 */
package com.taobao.message.chat.component.group;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.container.common.component.RuntimeContext;

import io.reactivex.Observable;

public class GroupChatLayer$$Binder implements TargetBinder<GroupChatLayer> {
    @Override
    public void bind(GroupChatLayer target, String propName) {

    }
    @Override
    public Observable<InjectResult> bind(GroupChatLayer target, Object runtimeCtx) {
        // runtimeCtx must be a RuntimeContext, or this cast throws ClassCastException.
        return ((RuntimeContext)runtimeCtx).getComponent("component.message.chat.MessageFlowWithInput").ofType(ChatContract.IChat.class)
                .map(chatInput -> {
                    target.mMessageFlowWithInputOpenComponent = chatInput;
                    return new InjectResult();
                });
    }

}
