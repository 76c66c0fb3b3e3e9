/*
 * Default, mostly empty callbacks that a HaloEngine user subclasses to hear about async calls,
 * submits, rendering, loading state and error pages; each receives the engine so an override can
 * act on it directly.
 */
package com.alibaba.android.halo.base;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;

public class HaloEngineCallback {
    public void onAsyncSuccess(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {

    }

    public void onAsyncFailed(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {

    }

    public void onSubmitSuccess(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {

    }

    public void onSubmitFailed(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {

    }

    /**
     * The only callback with a body; an override that neither calls super nor engine.render()
     * replaces this re-render.
     */
    public void onRefresh(HaloEngine engine) {
        engine.render();
    }

    public void onLoadMore(HaloEngine engine) {
    }

    public void onRenderSuccess(HaloEngine engine, HaloNetworkResponse response) {

    }

    public void onRenderFailed(HaloEngine engine, HaloNetworkResponse response) {

    }

    public void onShowLoading(HaloEngine engine, boolean show) {

    }

    public void onShowErrorPage(HaloEngine engine, String bizErrorCode, String bizErrorMessage) {

    }
}
