/*
 * Maps each emitted value by kind: kind 0 turns a TreeEvent into ModelCategory.getViewMap2's
 * result, and every other kind passes a ChatIntentContext to
 * LoadIMBAProfileTransformer.emitContext and returns its result.
 */
package com.taobao.message.chat.component.category;

import com.taobao.message.chat.page.chat.chatparser.ChatIntentContext;
import com.taobao.message.chat.page.chat.chatparser.LoadIMBAProfileTransformer;
import com.taobao.message.tree.event.TreeEvent;

import io.reactivex.functions.Function;

public final class IntSwitchFunction implements Function {
    public final int kind;

    public IntSwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0:
                return ModelCategory.getViewMap2((TreeEvent)value);
            default:
                return LoadIMBAProfileTransformer.emitContext((ChatIntentContext) value);
        }
    }
}
