/*
 * An RxJava Consumer that sends each emitted value to one of two static handlers, chosen by the
 * index fixed at construction. Index 0 passes the value as a JSONArray, with the stored
 * GroupInputComponent target and ChatInputConfig argument, to addItemsFromArray. Any other index
 * passes it as a ListChangedEvent, with a BaseReactPresenter target and String argument, to
 * handleListChanged.
 */
package com.taobao.message.chat.component.group.feature.input;

import com.alibaba.fastjson.JSONArray;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.mvp.BaseReactPresenter;

import io.reactivex.functions.Consumer;

public final class ComponentEventConsumer implements Consumer {
    public final int index;
    public final EventProcessor dispatchTarget;
    public final Object dispatchArg;


    public ComponentEventConsumer(EventProcessor eventProcessor, Object arg, int index) {

        this.index = index;

        this.dispatchTarget = eventProcessor;

        this.dispatchArg = arg;
    }

    @Override
    public final void accept(Object param) {
        int dispatchIndex = this.index;
        Object dispatchArg = this.dispatchArg;
        EventProcessor dispatchTarget = this.dispatchTarget;

        // The casts are unchecked, so the target, argument and emitted value must match the types
        // the selected case expects, or accept throws ClassCastException.
        switch (dispatchIndex) {
            case 0:
                GroupInputComponent.addItemsFromArray((GroupInputComponent) dispatchTarget, (ChatInputConfig) dispatchArg, (JSONArray) param);
                break;
            default:
                BaseReactPresenter.handleListChanged((BaseReactPresenter) dispatchTarget, (String) dispatchArg, (ListChangedEvent) param);
                break;
        }
    }


}
