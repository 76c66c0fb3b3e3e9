/*
 * Single Consumer class whose behaviour is chosen by a kind code. Kind 0 hands the received
 * MessageFlowComponent to ChatShowGoodsFeature.dispatchMessageFlow, with the target as the
 * feature. Any other kind casts the target to a String and the value to a Throwable, then logs
 * them through ComponentizedListAdapter.
 */
package com.alibaba.wireless.im.ui.chat.offer;

import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.common.component.componentizedlist.ComponentizedListAdapter;

import io.reactivex.functions.Consumer;

public final class DispatchConsumer implements Consumer {
    public final int kind;
    /**
     * Its runtime type must match the kind, because accept casts it without checking.
     */
    public final Object target;

    public DispatchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChatShowGoodsFeature.dispatchMessageFlow((ChatShowGoodsFeature) this.target, (MessageFlowComponent) obj);
                return;
            default:
                ComponentizedListAdapter.logComponentError((String) this.target, (Throwable) obj);
                return;
        }
    }
}
