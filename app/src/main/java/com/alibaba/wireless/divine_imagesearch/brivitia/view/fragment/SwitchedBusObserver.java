/*
 * Adapts a lifecycle Observer to a Kotlin one-argument function. Each value delivered to onChanged
 * is passed as is to the stored callback, which must be non-null before the first change arrives.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment;

import kotlin.jvm.functions.Function1;

public final class SwitchedBusObserver implements Observer {
    /** 选择分发目标的序号 */
    public final int kind;
    public final Function1 callback;

    public SwitchedBusObserver(int i, Function1 function) {
        this.kind = i;
        this.callback = function;
    }

    @Override
    public final void onChanged(Object obj) {
        // Every branch, including the default for any kind other than 0 or 1, invokes callback
        // once and returns.
        switch (this.kind) {
            case 0:
                this.callback.invoke(obj);
                return;
            case 1:
                this.callback.invoke(obj);
                return;
            default:
                this.callback.invoke(obj);
                return;
        }
    }
}
