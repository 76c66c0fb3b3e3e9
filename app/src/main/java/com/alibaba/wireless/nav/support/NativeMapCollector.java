/*
 * Reports the registered URL maps to NavMonitor as a collect action. actionName supplies the key
 * "mNativeMap", and collect uses fastjson to serialize the maps held by UrlMapRegistry's shared
 * instance into a JSON string.
 */
package com.alibaba.wireless.nav.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.NavMonitor;

import app.nav.intercept.UrlMapRegistry;

public final class NativeMapCollector implements NavMonitor.NavCollectAction {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String actionName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }
        return "mNativeMap";
    }

    @Override
    public final String collect() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[] { this });
        }
        // The registry is read on each call, so the text reflects the maps registered at that
        // moment.
        return JSON.toJSONString(UrlMapRegistry.getInstance().getUrlMaps());
    }
}
