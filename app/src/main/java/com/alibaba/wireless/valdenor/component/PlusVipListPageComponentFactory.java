/*
 * Factory that the Cybertron SDK calls to build the native page component for the Plus VIP list.
 * Unless the ISurgeon hook handles key "1", each call returns a new PlusVipListPageComponent.
 */
package com.alibaba.wireless.valdenor.component;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

public class PlusVipListPageComponentFactory implements IPageComponentFactory {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public NativePageComponent create(CTSDKInstance instance, CTPageProtocol pageProtocol, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NativePageComponent) surgeon.surgeon$dispatch("1", new Object[]{this, instance, pageProtocol, params});
        }
        // Only the SDK instance's Context is used, and the page is built with the three-argument
        // constructor, so no page context or converter factory is set.
        return new PlusVipListPageComponent(instance.getContext(), pageProtocol, params);
    }
}
