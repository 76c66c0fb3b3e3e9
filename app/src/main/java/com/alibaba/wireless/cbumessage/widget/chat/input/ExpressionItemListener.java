/*
 * Wraps an ObservableList so that subscribing to the resulting Rx Observable registers the emitter
 * on that list.
 */
package com.alibaba.wireless.cbumessage.widget.chat.input;

import androidx.databinding.ObservableList;

import com.taobao.message.container.common.custom.appfrm.RxObservable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Subscribes an emitter to the changes of an ObservableList (RxObservable.transform for lists).
 */
public final class ExpressionItemListener implements ObservableOnSubscribe {

    public final Object target;

    public ExpressionItemListener(Object target) {
        this.target = target;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) throws Exception {
        // target must be an ObservableList, or this cast throws ClassCastException when a
        // subscriber arrives.
        RxObservable.subscribeList((ObservableList) this.target, observableEmitter);
    }
}
