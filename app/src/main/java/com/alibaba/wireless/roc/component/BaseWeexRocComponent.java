/*
 * Component base that reports it loads no data itself and exposes a JS bundle string and a URL
 * parameter map.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.HashMap;

public class BaseWeexRocComponent extends RocComponent {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts empty rather than null; nothing here assigns it again, so getJsBundle returns it
     * unchanged unless a subclass sets it.
     */
    protected String mJsBundle = "";
    /**
     * Public and never assigned in this class, so it stays null until some caller sets it.
     */
    public HashMap<String, String> mUrlParams;

    public BaseWeexRocComponent(Context context, ComponentDO componentDO) {
        super(context, componentDO);
    }

    public BaseWeexRocComponent(Context context, ComponentDO componentDO, IComponentListener mComponentListener) {
        super(context, componentDO, mComponentListener);
    }

    @Override
    public boolean shouldLoadData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns false unless the hook takes over; subclasses can override it.
        return false;
    }

    public String getJsBundle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mJsBundle;
    }
}
