/*
 * Holds one declared event binding and, on bind, asks SyncRegister for the IEventSync registered
 * under the event type so that sync can attach to the view.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;

/**
 * 事件绑定
 * <p>
 * 简称 通过事件的名称找一个 IEventSync
 * 然后来执行它
 */
public final class EventBinding {
    public final View view;
    public final String event;
    public final String eventName;
    public final BindContext bindContext;

    public EventBinding(View view, String event, String eventName, BindContext bindContext) {
        this.view = view;//绑定的 view
        this.event = event;//事件内容，如 (companyinfo?shop_id={{seller_id}})
        this.eventName = eventName;//事件的类型，用于查找 IEventSync
        this.bindContext = bindContext;
    }

    public final void bind(SyncRegister syncRegister) {
        // SyncRegister stores keys lowercased but looks them up as given, so eventName must
        // already be lowercase: onclick finds the click sync, while onClick returns null and
        // nothing is bound.
        IEventSync eventSync = syncRegister.getSync(eventName);
        if (eventSync != null) {
            // The sync receives the event content, not the type, as its eventName argument.
            eventSync.bindEvent(view, event, bindContext);
        }
    }
}
