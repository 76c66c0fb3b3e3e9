/*
 * Wraps a Kotlin one-argument function as a LiveData Observer that forwards every emitted value,
 * unchanged, to that function.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import androidx.lifecycle.Observer;


import kotlin.jvm.functions.Function1;

public final class FunctionDispatchObserverJ
        implements Observer {
    // Selects which static handler receives the change.
    public final int type;
    /**
     * Invoked once per change, so it must be non-null or the first change throws.
     */
    public final Function1 target;

    public FunctionDispatchObserverJ(int paramInt, Function1 paramFunction1) {
        this.type = paramInt;
        this.target = paramFunction1;
    }

    @Override
    public final void onChanged(Object paramObject) {
        // Codes 0, 1, 2 and any other value reach the same invoke call, so the type code never
        // changes the outcome.
        switch (type) {
            default:
                target.invoke(paramObject);
                return;
            case 2:
                target.invoke(paramObject);
                return;
            case 1:
                target.invoke(paramObject);
                return;
            case 0:
                target.invoke(paramObject);
                return;
        }
    }
}
