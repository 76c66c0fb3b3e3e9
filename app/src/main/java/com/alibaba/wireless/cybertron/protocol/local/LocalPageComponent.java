/*
 * A page component that forwards each of its four constructor forms unchanged to CTPageComponent
 * and supplies PageLocalDataBindingManager as its data binder, so binding works from page data the
 * component already holds.
 */
package com.alibaba.wireless.cybertron.protocol.local;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class LocalPageComponent extends CTPageComponent {
    private static transient ISurgeon $surgeonFlag;

    public LocalPageComponent(Context pContext, CTPageProtocol pCTPageProtocol) {
        super(pContext, pCTPageProtocol);
    }

    public LocalPageComponent(Context context, CTPageProtocol ctPageProtocol, Map<String, String> globalExtra) {
        super(context, ctPageProtocol,globalExtra);
    }

    public LocalPageComponent(Context context, CTPageProtocol ctPageProtocol, Map<String, String> globalExtra, Object object) {
        super(context, ctPageProtocol, globalExtra, object);
    }

    public LocalPageComponent(Context context, CTPageProtocol ctPageProtocol, Map<String, String> globalExtra, Object object, Converter.Factory factory) {
        super(context, ctPageProtocol, globalExtra, object, factory);
    }

    /**
     * Unless the surgeon flag accepts key "1" and builds the result itself, this returns a new
     * PageLocalDataBindingManager tied to this component. That manager's bind casts its page
     * component to LocalPageComponent, so handing it any other page component would throw
     * ClassCastException.
     */
    @Override
    public DataBindingManager createDataBindingManager() {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DataBindingManager) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }

        return new PageLocalDataBindingManager(this);
    }

}
