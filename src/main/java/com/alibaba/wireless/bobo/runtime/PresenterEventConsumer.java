/*
 * An RxJava Consumer that routes each emitted value by kind: kind 1 gives a PageLifecycle to
 * PresenterCategoryList, kind 3 gives a BaseState to BaseReactPresenter, and kind 2 forwards a
 * Throwable to a stored ObservableEmitter. Every other kind binds an IChat to MsgReadFeature.
 */
package com.alibaba.wireless.bobo.runtime;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.category.PresenterCategoryList;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.feature.MsgReadFeature;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

public final class PresenterEventConsumer implements Consumer {
    public final int kind;
    public final Object target;


    public PresenterEventConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object it) {
        // The target and the value are cast per branch, so the kind must match the target's real
        // type or accept throws ClassCastException.
        switch (this.kind) {
            default:
                MsgReadFeature.bindMessageFlow((MsgReadFeature)this.target, (ChatContract.IChat)it);
                return;
            case 1:
                PresenterCategoryList.onLifecycleChanged((PresenterCategoryList)this.target, (PageLifecycle)it);
                return;
            case 3:
                BaseReactPresenter.handleState((BaseReactPresenter)this.target, (BaseState)it);
                return;
            // Sends the value to the stored emitter's onError, so an error from this stream ends
            // the emitter's stream.
            case 2:
                ((ObservableEmitter)this.target).onError((Throwable)it);
                return;
        }
    }
}
