/*
 * Bridges a lifecycle Observer to a Kotlin Function1: each change is passed on through
 * CyberV2RecommendModel.invokeCallback.
 */
package com.alibaba.wireless.guess.cyberv2.model;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class CyberV2ChangeObserver implements Observer {
    public final Function1 listener;

    public CyberV2ChangeObserver(Function1 function1) {
        this.listener = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        // The changed value is passed through as an untyped Object.
        CyberV2RecommendModel.invokeCallback(obj, this.listener);
    }
}
