/*
 * Pairs a Context with a component name in public fields that the constructor assigns without any
 * checks, so either may be null.
 */
package com.alibaba.wireless.detail.event;

import android.content.Context;

public class OfferDetailRefreshComponentEvent {

    public Context context;
    public String componentName;

    public OfferDetailRefreshComponentEvent(Context context, String componentName) {
        this.context = context;
        this.componentName = componentName;
    }

}
