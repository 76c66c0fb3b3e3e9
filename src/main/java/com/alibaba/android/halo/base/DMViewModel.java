/*
 * Floor view model that ties an Ultron component to the SDK, copying the SDK's event handler and
 * context at construction so each can later be replaced for this view model alone. handleHaloEvent
 * wraps an event type and parameters in a BaseEvent carrying the SDK and this view model, and
 * hands it to whichever handler this view model currently holds.
 */
package com.alibaba.android.halo.base;

import android.content.Context;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseEventHandler;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DMViewModel extends UltronFloorViewModel {
    private HaloBaseSDK haloSDK;
    private BaseEventHandler eventHandler;
    private Context context;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    /**
     * haloSDK must be non-null, since it is dereferenced here.
     */
    public DMViewModel(IDMComponent idmComponent, HaloBaseSDK haloSDK) {
        super(idmComponent);
        this.haloSDK = haloSDK;
        this.eventHandler = haloSDK.getEventHandler();
        this.context = haloSDK.getContext();
    }

    public HaloBaseSDK getHaloSDK() {
        return haloSDK;
    }

    public BaseEventHandler getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(BaseEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void handleHaloEvent(String eventType, Object... params) {
        BaseEvent baseEvent = new BaseEvent(haloSDK, this);
        baseEvent.setEventType(eventType);
        baseEvent.setEventParams(params);
        eventHandler.dispatchEvent(baseEvent);
    }
}
