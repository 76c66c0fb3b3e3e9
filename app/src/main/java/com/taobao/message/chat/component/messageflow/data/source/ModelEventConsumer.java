/*
 * Adapts two callbacks to the RxJava Consumer interface, and the selector value chosen at
 * construction decides which one accept runs. Selector 0 forwards each emitted ListChangedEvent to
 * MessageVOModel.notifyListChanged, with the target cast to OnListChangedEvent. Any other selector
 * passes a PageLifecycle to TriverComponent.dispatchLifecycle, with the target as the component.
 */
package com.taobao.message.chat.component.messageflow.data.source;

import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.ui.component.triver.TriverComponent;

import io.reactivex.functions.Consumer;

public final class ModelEventConsumer implements Consumer {
    public final int selector;
    public final Object target;

    public ModelEventConsumer(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    public final void accept(Object obj) throws Exception {
        int i = this.selector;
        Object obj2 = this.target;
        // The casts throw ClassCastException if the target or the emitted value does not match the
        // types for the selector.
        switch (i) {
            case 0:
                MessageVOModel.notifyListChanged((OnListChangedEvent) obj2, (ListChangedEvent) obj);
                return;
            default:
                TriverComponent.dispatchLifecycle((TriverComponent) obj2, (PageLifecycle) obj);
                return;
        }
    }
}
