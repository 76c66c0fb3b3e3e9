package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;

import com.amap.agenui.render.component.A2UIComponent;

/**
 * Click listener that forwards to the A2UI component's click handler. The receiver is fixed per
 * instance, so one listener object cannot switch targets after construction.
 */
public final class ViewClickRouter implements View.OnClickListener {

    /** Selects the target method. */
    public final int submethod;

    /** Kept receiver reference used for forwarding. */
    public final Object invokeObject;

    public ViewClickRouter(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onClick(View view) {
        switch (submethod) {
            // Every submethod lands here; the cases whose handlers stand nowhere were dropped.
            default:
                A2UIComponent.a((A2UIComponent) invokeObject, view);
                break;
        }
    }
}
