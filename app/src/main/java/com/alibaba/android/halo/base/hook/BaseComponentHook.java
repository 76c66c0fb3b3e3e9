/*
 * Tracks which components have already been exposed, and fires an "exposureItem" event through the
 * engine's event handler the first time a component that declares that event is shown. onShow
 * calls sendExposureItemEvent. That method checks the per-key flag map, dispatches the event, then
 * marks the key so later shows of the same component are skipped. onHide does nothing, so a key
 * stays marked once set.
 */
package com.alibaba.android.halo.base.hook;

import android.view.View;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseComponentHook implements IComponentHook {
    // Exposure state per component key
    protected HashMap<String, Boolean> cashComponentExposureInfo = new HashMap<>();

    @Override
    public void onShow(UltronComponentModel model, View view, HaloEngine sdkInstance, int index) {
        sendExposureItemEvent(model, view, sdkInstance, index);
    }

    @Override
    public void onHide(UltronComponentModel model, View view, HaloEngine sdkInstance, int index) {

    }

    public boolean needExposure(IDMComponent component) {
        return !hasExposure(component);
    }

    public boolean hasExposure(IDMComponent component) {
        if (cashComponentExposureInfo.containsKey(component.getKey())) {
            // The containsKey guard makes unseen keys return false. Values are only ever stored
            // from a primitive boolean, so the unboxing here never meets null.
            return cashComponentExposureInfo.get(component.getKey());
        }
        return false;
    }

    public void setExposure(IDMComponent component) {
        this.setExposure(component, true);
    }

    public void setExposure(IDMComponent component, boolean isExposure) {
        cashComponentExposureInfo.put(component.getKey(), isExposure);
    }

    public void sendExposureItemEvent(UltronComponentModel model, View view, HaloEngine sdkInstance, int index) {
        IDMComponent component = model.getData();
        if (!needExposure(component)) {
            return;
        }
        // Only components that declare the exposure event are dispatched and marked. Others are
        // checked again on every show.
        if (component.getEvents() != null && component.getEvents().containsKey(getExposureItemKey())) {
            DXRuntimeContext dxRuntimeContext = null;
            // A view rendered by DXRootView supplies its runtime context. Any other view passes
            // null.
            if (view instanceof DXRootView) {
                DXRootView dxRootView = (DXRootView) view;
                dxRuntimeContext = dxRootView.getExpandWidgetNode().getDXRuntimeContext();
            }
            sdkInstance.getEventHandler().onReceiveEvent(null, dxRuntimeContext, getExposureItemKey(), model, new ArrayList<>());
            // Marking after the dispatch gives one exposure per component key for this hook's
            // lifetime, unless setExposure(component, false) clears it.
            setExposure(component);
        }
    }

    /**
     * Both the event lookup and the dispatch read this name, so a subclass override changes both
     * together.
     */
    public String getExposureItemKey() {
        return "exposureItem";
    }
}
