package com.taobao.message.chat.component.category;

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;

import io.reactivex.functions.Consumer;

/**
 * For kind 0, each ListChangedEvent is forwarded to the ViewCategoryList target. The kinds that
 * no caller selects were dropped.
 */
public final class ListOrErrorConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ListOrErrorConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 0:
                ViewCategoryList.dispatchListChanged((ViewCategoryList)target, (ListChangedEvent)obj);
                return;
        }
    }
}
