/*
 * Forwards each emitted value, together with a target, an extra value and a token bound at
 * construction, to a static callback chosen by kind. Kind 0 goes to
 * PresenterCategoryList.onSectionLoaded and any other kind goes to
 * DynamicContainer.reportComponentLoaded.
 */
package com.taobao.message.chat.component.category;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.container.DynamicContainer;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;

public final class MultiTargetConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Serializable extra;
    public final long token;

    public MultiTargetConsumer(Object target, Serializable extra, long token, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.token = token;
    }

    @Override
    public final void accept(Object value) throws Exception {
        int kind = this.kind;
        long token = this.token;
        Serializable extra = this.extra;
        Object target = this.target;
        // The casts follow the kind, so an extra or value of the wrong type throws
        // ClassCastException here at accept time rather than at construction.
        switch(kind) {
            case 0:
                PresenterCategoryList.onSectionLoaded((PresenterCategoryList) target, (HashMap) extra, token, (ModelCategory.SectionEvent) value);
                return;
            default:
                DynamicContainer.reportComponentLoaded((DynamicContainer) target, (String) extra, token, (IComponentized) value);
        }

    }
}
