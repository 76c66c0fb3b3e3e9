/*
 * Page component that replaces the parent's data binding with a HomeDataBindingManager built
 * around this component, so home pages bind through it; both constructors only forward their
 * arguments to CTPageComponentV2.
 */
package com.alibaba.wireless.home.homepage.store;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.protocol.CTPageComponentV2;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;

import java.util.Map;

/**
 *
 * 自定义HomePageComponent，主要用于修改DatabindManager
 */
public class HomePageComponent extends CTPageComponentV2 {
    /**
     * When InstrumentAPI.support accepts this for a method's id, surgeon$dispatch runs in place of
     * that method's body and its result is returned instead.
     */
    private static transient ISurgeon $surgeonFlag;

    public HomePageComponent(Context ctx, CTPageProtocol protocol) {
        super(ctx, protocol);
    }

    public HomePageComponent(Context ctx, CTPageProtocol protocol, Map<String, String> usSprmInfo) {
        super(ctx, protocol, usSprmInfo);
    }


    @Override
    public DataBindingManager createDataBindingManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DataBindingManager) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new HomeDataBindingManager(this);
    }

}
