/*
 * Adapts a one-argument function to a LiveData Observer, so each emitted value is passed to the
 * function on every change.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia;

import androidx.lifecycle.Observer;


import kotlin.jvm.functions.Function1;

public final class QSimilarFunctionObserver implements Observer {
public final int kind;
public final Function1 function;

public QSimilarFunctionObserver(int kind, Function1 function) {
    super();
    this.kind = kind;
    this.function = function;
}

@Override
public final void onChanged(Object data) {
    // Both branches call the function with the emitted value, so the stored kind does not change
    // the result.
    switch (this.kind) {
        case 0:
            this.function.invoke(data);
            return;
        default:
            this.function.invoke(data);
        }
    }
}
