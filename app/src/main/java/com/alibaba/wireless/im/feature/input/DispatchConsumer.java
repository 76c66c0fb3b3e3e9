/*
 * RxJava consumer that routes each emitted value to one of several feature handlers, chosen by the
 * kind code given at construction. The same class is reused for several subscriptions instead of
 * one anonymous consumer each.
 */
package com.alibaba.wireless.im.feature.input;

import com.alibaba.wireless.im.page.assistant.OfficialAssistantChatLayer;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.uibiz.chat.goodsfocus.ShowGoodsMsgFeature;

import io.reactivex.functions.Consumer;

/**
 * Shared consumer that forwards the emitted value to a handler chosen by {@code kind}.
 */
public final class DispatchConsumer<T> implements Consumer<T> {

    public final int kind;
    public final Object target;

    public DispatchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(T t) throws Exception {
        // Kinds 0, 1 and 2 are explicit, and any other value falls to the ShowGoodsMsgFeature
        // branch. The target and the emitted value must match the kind's casts, or accept throws
        // ClassCastException.
        switch (kind) {
            case 0:
                BuyerInputFeature.bindChatComponent((BuyerInputFeature) target, (ChatContract.IChat) t);
                return;
            case 1:
                ((OfficialAssistantChatLayer) target).componentWillMount((ChatContract.IChat) t);
                return;
            case 2:
                ((DynamicContainer) target).handleLifecycleEvent((PageLifecycle) t);
                return;
            default:
                ((ShowGoodsMsgFeature) target).bindMessageFlowComponent((MessageFlowComponent) t);
                return;
        }
    }
}
