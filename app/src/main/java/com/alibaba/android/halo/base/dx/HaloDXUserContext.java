/*
 * Carries the Halo engine, the component view model and a free-form parameter map through DinamicX
 * rendering. Parsers and event handlers cast the runtime context's user context to this type to
 * reach them.
 */
package com.alibaba.android.halo.base.dx;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.dinamicx.DXUserContext;

import java.util.HashMap;
import java.util.Map;

public class HaloDXUserContext extends DXUserContext {
    private HaloEngine haloEngine;

    private UltronComponentModel viewModel;

    private Map<String, Object> params;

    public HaloDXUserContext(HaloEngine haloEngine, UltronComponentModel viewModel) {
        this.haloEngine = haloEngine;
        this.viewModel = viewModel;
    }

    public final HaloEngine getHaloEngine() {
        return haloEngine;
    }

    public final void setHaloEngine(HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
    }

    public final UltronComponentModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(UltronComponentModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Creates an empty HashMap on first access, so callers can read or put without a null check;
     * passing null to setParams makes the next call create a fresh empty map.
     */
    public Map<String, Object> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
