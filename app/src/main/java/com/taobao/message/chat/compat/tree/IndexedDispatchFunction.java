/*
 * Two-way RxJava function chosen by n. With 0 it appends the incoming list to the captured
 * ContentNode's children and passes the list on. With any other value it hands the captured
 * ChatIntentContext and the incoming Throwable to LoadBizTypeTransformer.fallbackToStoredBizType.
 */
package com.taobao.message.chat.compat.tree;

import com.taobao.message.chat.page.chat.chatparser.ChatIntentContext;
import com.taobao.message.chat.page.chat.chatparser.LoadBizTypeTransformer;
import com.taobao.message.tree.core.model.ContentNode;

import io.reactivex.functions.Function;

import java.util.List;

public final class IndexedDispatchFunction implements Function {
    public final int n;
    public final Object captured;

    public IndexedDispatchFunction(int n, Object captured) {
        this.n = n;
        this.captured = captured;
    }

    @Override
    public Object apply(Object o) {
        int n = this.n;
        Object captured = this.captured;
        // The casts of captured and o must match the chosen branch, or apply throws
        // ClassCastException.
        switch (n) {
            case 0:
                return TreeQueuyFacade.attachChildNodes((ContentNode) captured, (List) o);
            default:
                return LoadBizTypeTransformer.fallbackToStoredBizType((ChatIntentContext) captured, (Throwable) o);
        }
    }
}
