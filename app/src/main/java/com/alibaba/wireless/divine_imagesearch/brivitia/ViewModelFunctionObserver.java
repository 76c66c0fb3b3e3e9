/*
 * Adapts a one-argument function to a LiveData Observer by passing each emitted value straight to
 * it.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ViewModelFunctionObserver implements Observer {
public final Function1 function;

public ViewModelFunctionObserver(Function1 function1) {
    super();
    this.function = function1;
}

@Override
public final void onChanged(Object o) {
    this.function.invoke(o);
    }
}
