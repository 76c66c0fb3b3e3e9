/*
 * Plugin named "weex_inner_js_plugin" whose intercept returns false and whose interceptMtop
 * returns null unless the instrumentation hook takes the call, so by itself it claims no request.
 */
package com.alibaba.wireless.model.impl.weex;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;

/**
 * 处理weex inner.js网络请求
 */
public class WeexInnerPlugin extends DefPlugin {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Name constant for this plugin; unlike WeexDataPlugin, neither local method returns it.
     */
    public static final String NAME = "weex_inner_js_plugin";

    public WeexInnerPlugin(PluginContext context) {
        super(context);
    }

    @Override
    public boolean intercept(String s, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, s, args});
        }
        return false;
    }

    @Override
    public String interceptMtop(Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, args});
        }
        return null;
    }
}
