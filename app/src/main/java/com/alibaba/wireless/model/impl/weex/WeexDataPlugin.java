/*
 * Plugin that claims mtop requests for the smartui url-config and url-data APIs under the name
 * "weex_datas_plugin". interceptMtop returns that name when its single argument is a NetRequest
 * whose request object is a DApi with one of those two API names, and null otherwise. intercept
 * returns false unless the instrumentation hook handles the call.
 */
package com.alibaba.wireless.model.impl.weex;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dcenter.api.DApi;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;

/**
 * weex data 插件，拦截 smartui 的 url 配置与 url 数据请求
 */
public class WeexDataPlugin extends DefPlugin {
    /**
     * Instrumentation hook; when it supports a method's key, that method's result comes from the
     * hook.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String NAME = "weex_datas_plugin";

    public WeexDataPlugin(PluginContext context) {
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
        // Any other argument shape, such as two arguments, a non-NetRequest or a non-DApi request
        // object, falls through to null.
        if (args != null && args.length == 1 && args[0] instanceof NetRequest) {
            Object requestDO = ((NetRequest) args[0]).getRequestDO();
            if (requestDO instanceof DApi) {
                if ("mtop.ali.1688.smartui.geturlconfig".equals(((DApi) requestDO).API_NAME)) {
                    return NAME;
                }
                if ("mtop.ali.1688.smartui.geturldata".equals(((DApi) requestDO).API_NAME)) {
                    return NAME;
                }
            }
        }
        return null;
    }
}
