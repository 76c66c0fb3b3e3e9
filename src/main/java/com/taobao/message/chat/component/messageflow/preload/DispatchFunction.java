package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.chat.page.chat.chatparser.LoadConversationTransformer;

import io.reactivex.functions.Function;

public final class DispatchFunction implements Function {
    public final int kind;

    public DispatchFunction(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        // Kind 0 zips the combined results; any other kind treats the input as a Throwable and
        // recovers with an empty list.
        switch (this.kind) {
            default: {
                return LoadConversationTransformer.recoverWithEmptyListByCCode((Throwable)object);
            }
            case 0: 
        }
        return MessageResProcessorManager.zipResults((Object[])object);
    }
}
