/*
 * Wraps one captured value that acts either as a predicate or as an Rx subscription source. As a
 * predicate it treats the value as a View and passes holders whose view is a different instance,
 * which is how removeChatInputHeader drops a header. As a source it hands the value, cast to
 * ObservableMap, and the emitter to RxObservable.observeMap.
 */
package com.taobao.message.chat.component.composeinput;

import android.view.View;

import androidx.databinding.ObservableMap;

import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.custom.appfrm.RxObservable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class FloatViewFilter implements JAVA8.Predicate, ObservableOnSubscribe {
    public final Object captured;

    public FloatViewFilter(Object captured) {
        this.captured = captured;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        RxObservable.observeMap((ObservableMap) this.captured, emitter);
    }

    @Override
    public final boolean test(Object obj) {
        return MessageFlowWithInputOpenView.isDifferentView((View) this.captured, (FloatViewHolder) obj);
    }
}
