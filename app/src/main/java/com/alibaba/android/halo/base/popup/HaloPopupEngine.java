/*
 * Drives the Ultron container that draws a popup's content. The constructor first builds a
 * DinamicX adapter delegate from the host engine (initView). It then gives the container the
 * builder's DMContext, registers a popup processor when a popup type is set, and registers a
 * prepare listener (initData). After construction, the popup window pushes component lists in
 * through render or refresh(DMContext). The remaining methods pass partial refreshes and UI resets
 * straight to the container.
 */
package com.alibaba.android.halo.base.popup;

import android.text.TextUtils;

import com.alibaba.android.fancy.ultron.data.UltronData;
import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.delegate.HaloUltronDXAdapterDelegate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.List;

import com.alibaba.android.halo.base.hook.MjPopupProcessor;

public class HaloPopupEngine {
    private final HaloUltronContainer haloUltronContainer;
    private final HaloEngine haloEngine;
    private final HaloPopupWindow.Builder builder;
    /**
     * Set to true only by refresh(DMContext) and never cleared here, so it tells whether the
     * content has been replaced since construction.
     */
    private boolean isRefreshed;

    public HaloPopupEngine(HaloEngine haloEngine, HaloUltronContainer haloUltronContainer, HaloPopupWindow.Builder builder) {
        this.haloEngine = haloEngine;
        this.haloUltronContainer = haloUltronContainer;
        this.builder = builder;
        initView();
        initData();
    }

    private void initData() {
        haloUltronContainer.setupUltron(builder.getDmContext());
        // The popup processor is registered only when a popup type is set; a null or empty type
        // adds no process listener.
        if (!TextUtils.isEmpty(builder.getPopupType())) {
            haloUltronContainer.registerOnProcessListener(new MjPopupProcessor(builder.getPopupType()));
        }
        registerOnPrepareListener();
    }

    private void initView() {
        HaloUltronDXAdapterDelegate mainDXDelegate = new HaloUltronDXAdapterDelegate(
            haloEngine.getDXEngineRouter(),
            haloEngine
        );
        throw null;
    }

    public UltronData getUltronData() {
        // The final field can still have been passed in as null; callers then get null rather than
        // a failure.
        if (haloUltronContainer == null) {
            return null;
        }
        return haloUltronContainer.getBindingUltronData();
    }

    public void render(List<IDMComponent> change) {
        haloUltronContainer.render(change);
    }

    public void refresh(DMContext dmContext) {
        List<IDMComponent> components = null;
        // A configured render root narrows the update to the components under that root in the new
        // DMContext; without one, the full component list is used.
        if (builder.getPopupWindowConfig().getNextRenderRoot() != null) {
            components = dmContext.getComponentsByRoot(builder.getPopupWindowConfig().getNextRenderRoot());
        } else {
            components = dmContext.getComponents();
        }
        // The flag is set before the container update, so it already reads true even if the update
        // fails.
        isRefreshed = true;
        haloUltronContainer.update(components);
    }

    public void refresh() {
        haloUltronContainer.refresh();
    }

    public void reset() {
        haloUltronContainer.resetUi();
    }

    public HaloUltronContainer getHaloUltronContainer() {
        return haloUltronContainer;
    }

    public boolean isRefreshed() {
        return isRefreshed;
    }

    public void refreshBody() {
        haloUltronContainer.refreshBody();
    }

    public void refreshComponent(IDMComponent component) {
        haloUltronContainer.refreshComponent(component);
    }

    public void refreshComponents(List<IDMComponent> components) {
        haloUltronContainer.refreshComponents(components);
    }

    public void refreshFooter() {
        haloUltronContainer.refreshFooter();
    }

    public void refreshHeader() {
        haloUltronContainer.refreshHeader();
    }

    public void registerOnPrepareListener() {
        throw null;
    }
}
