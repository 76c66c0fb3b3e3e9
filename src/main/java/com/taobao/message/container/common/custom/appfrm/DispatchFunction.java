package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableFloat;

import com.taobao.message.container.dynamic.BaseAsyncFactory;

import io.reactivex.functions.Function;

public final class DispatchFunction implements Function {
    public final int kind;

    public DispatchFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object input) {
        // kind picks the conversion, and input must match it or the cast throws
        // ClassCastException. Kind 0 reads an ObservableFloat field's value.
        switch (kind) {
            case 0:
                return RxObservable.unwrapFloat((Field<ObservableFloat>) input);
            default:
                return BaseAsyncFactory.createInstance((Class)input);
        }
    }
}
