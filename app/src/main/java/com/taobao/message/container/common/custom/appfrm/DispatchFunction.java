package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableFloat;

import io.reactivex.functions.Function;

public final class DispatchFunction implements Function {
    public final int kind;

    public DispatchFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object input) {
        // Kind 0, the only kind built, reads an ObservableFloat field's value; input must be such a
        // field or the cast throws ClassCastException.
        return RxObservable.unwrapFloat((Field<ObservableFloat>) input);
    }
}
