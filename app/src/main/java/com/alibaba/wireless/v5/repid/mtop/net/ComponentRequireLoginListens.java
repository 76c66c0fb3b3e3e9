/*
 * Request listener that forwards each arriving MTOP response to the EventBus given at
 * construction, leaving subscribers registered for that response type to handle it. Progress
 * callbacks do nothing.
 */
package com.alibaba.wireless.v5.repid.mtop.net;

import com.alibaba.wireless.util.V5RequestListener;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComponentRequireLoginListens extends V5RequestListener {
    public EventBus eventBus;
    public ComponentRequireLoginListens(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onUIProgress(Object apicontext, String desc, int current, int total) {

    }

    @Override
    public void onUIDataArrive(Object apicontext, IMTOPDataObject res) {
        eventBus.post(res);
    }
}
