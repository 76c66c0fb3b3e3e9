package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import androidx.lifecycle.Observer;


import kotlin.jvm.functions.Function1;

/**
 * One observer class serves several LiveData sources; the type fixed at construction picks the
 * static handler that gets every value.
 */
public final class FunctionDispatchObserverB
        implements Observer {
    // Selects which static handler receives the change.
    public final int type;
    public final Function1 target;

    public FunctionDispatchObserverB(int paramInt, Function1 paramFunction1) {
        this.type = paramInt;
        this.target = paramFunction1;
    }

    @Override
    public final void onChanged(Object paramObject) {
        switch (type) {
            default:
                // Every type other than 0 lands here, so an unknown type is passed to the
                // callback and not rejected.
                target.invoke(paramObject);
                return;
            case 0:
                // Type 0: the half-similar activity's other observer, which hands the value to its callback.
                target.invoke(paramObject);
                return;
        }
    }
}
