/*
 * Exposes a Kotlin one-argument function as a lifecycle Observer. onChanged forwards each
 * delivered value as is to callback, so callback must be set before the first change.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment;

import kotlin.jvm.functions.Function1;

public final class SwitchedShareObserver implements Observer {
    /** 选择分发目标的序号 */
    public final int kind;
    public final Function1 callback;

    public SwitchedShareObserver(int i, Function1 function) {
        this.kind = i;
        this.callback = function;
    }

    @Override
    public final void onChanged(Object obj) {
        // Kinds 0, 1, 2 and the default for any other number each pass the value to callback once,
        // then return.
        switch (this.kind) {
            case 0:
                this.callback.invoke(obj);
                return;
            case 1:
                this.callback.invoke(obj);
                return;
            case 2:
                this.callback.invoke(obj);
                return;
            default:
                this.callback.invoke(obj);
                return;
        }
    }
}
