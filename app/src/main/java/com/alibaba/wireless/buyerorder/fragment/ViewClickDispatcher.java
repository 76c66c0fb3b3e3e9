package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;

/**
 * Click listener keyed by submethod; no handler is left to call.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    /** Dispatch discriminator. */
    public final int submethod;

    /** Bound receiver instance. */
    public final Object invokeObject;

    public ViewClickDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onClick(View view) {
        // No caller selects a handler here: the cases whose handlers stand nowhere were dropped.
        switch (submethod) {
            default -> { }
        }
    }
}
