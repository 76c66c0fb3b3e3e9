/*
 * Extends the Ultron parse module so that registered hooks can replace how a freshly parsed
 * component is merged with the previous one. Hooks are run in the order they were added.
 */
package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.hook.IRspDataBuilderHook;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

import java.util.ArrayList;

public class HaloParseModule extends ParseModule {

    private ArrayList<IRspDataBuilderHook> rspDataBuilderHooks = new ArrayList<IRspDataBuilderHook>();

    /**
     * A null list is ignored. Hooks are appended after any already present, and duplicates are
     * kept.
     */
    public void addResponseBuilderHooks(ArrayList<IRspDataBuilderHook> rspDataBuilderHooks) {
        if(rspDataBuilderHooks != null) {
            this.rspDataBuilderHooks.addAll(rspDataBuilderHooks);
        }
    }

    /**
     * Each hook receives the original new and old components, not an earlier hook's result. The
     * last non-null result wins, and if every hook returns null the new component is used
     * unchanged.
     */
    @Override
    protected DMComponent merge(DMComponent newComponent, DMComponent oldComponent) {
        DMComponent resultComponent = newComponent;
        for(IRspDataBuilderHook mtopEventHook : rspDataBuilderHooks) {
            DMComponent retComponent = mtopEventHook.buildRspComponentData(newComponent, oldComponent);
            if(retComponent != null) {
                resultComponent = retComponent;
            }
        }
        return resultComponent;
    }
}
