package com.taobao.message.chat.component.messageflow.preload;

import java.util.Collections;

import io.reactivex.Observable;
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
                // LoadConversationTransformer's recovery of the by-ccode profile fetch: a failed
                // fetch goes on as an empty list.
                return Observable.just(Collections.emptyList());
            }
            case 0: 
        }
        // MessageResProcessorManager's zip of the processors' results: only their completion
        // counts, so the zipped value is a plain 1.
        return 1;
    }
}
