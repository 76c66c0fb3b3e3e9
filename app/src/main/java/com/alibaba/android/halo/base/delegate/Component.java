/*
 * Builds native list items: on each bind it turns the component's raw data into a view model,
 * draws it, and reports render start, success or failure to the engine's alarm monitor. Show and
 * hide events go to the superclass first, then to every hook the engine lists. Subclasses supply
 * createViewModel and the no-argument onBind, and a nested factory creates components for the
 * adapter.
 */
package com.alibaba.android.halo.base.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.ultron.UltronComponent;
import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.hook.IComponentHook;
import com.alibaba.android.halo.base.monitor.FloorType;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.avplayer.ExceptionReporter;

import java.util.List;

public abstract class Component<VM extends UltronComponentModel> extends UltronComponent<UltronComponentModel> {

    public VM model;
    public final HaloEngine haloEngine;
    public LifecycleOwner lifecycleOwner;

    public Component(@NonNull View itemView, NativeAdapterDelegate nativeAdapterDelegate) {
        super(itemView);
        Context context = itemView.getContext();
        // lifecycleOwner stays null when the view's context is not a LifecycleOwner, so code that
        // reads it can get null.
        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }
        this.haloEngine = nativeAdapterDelegate.getHaloEngine();
    }

    /**
     * Called on each bind with the component's raw data; its result is stored in model just before
     * onBind() runs.
     */
    public abstract VM createViewModel(IDMComponent componentData);

    /**
     * Draws {@link #model} into the item view.
     */
    public abstract void onBind();

    @Override
    public final void onBind(UltronComponentModel data, int index, List<Object> payloads, FancyAdapter fancyAdapter) {
        HaloEngine engine = this.haloEngine;
        String name = data.getComponentName();
        // Any Exception from building or drawing is caught and not rethrown, so a failing item
        // reports a failure instead of breaking the list. A null message is sent as the text
        // "null".
        try {
            engine.getAlarmMonitor().commitFloorRenderStart(FloorType.NATIVE, name);
            this.model = createViewModel(data.getData());
            onBind();
            engine.getAlarmMonitor().commitFloorRenderSuccess(FloorType.NATIVE, name);
        } catch (Exception e) {
            e.printStackTrace();
            engine.getAlarmMonitor().commitFloorRenderFailed(FloorType.NATIVE, name, String.valueOf(e.getMessage()));
            ExceptionReporter.report(e);
        }
    }

    @Override
    public final void hideView(UltronComponentModel objData, int index, FancyAdapter fancyAdapter) {
        super.hideView(objData, index, fancyAdapter);
        for (IComponentHook hook : this.haloEngine.getComponentHooks()) {
            hook.onHide(objData, itemView, this.haloEngine, index);
        }
    }

    @Override
    public final void showView(UltronComponentModel objData, int index, FancyAdapter fancyAdapter) {
        super.showView(objData, index, fancyAdapter);
        for (IComponentHook hook : this.haloEngine.getComponentHooks()) {
            hook.onShow(objData, itemView, this.haloEngine, index);
        }
    }

    public static abstract class ComponentFactory<VM extends UltronComponentModel> {
        /**
         * Defaults to 1 until a subclass or caller sets it.
         */
        public int viewType = 1;

        public abstract Component<VM> createComponent(ViewGroup parent, NativeAdapterDelegate nativeAdapterDelegate);

        public abstract String getTag();
    }
}
