/*
 * Factory that turns a page protocol into a HomePageComponent, built from the SDK instance's
 * Context, the protocol and the extra parameter map, so pages made through it get the home data
 * binding.
 */
package com.alibaba.wireless.home.homepage.store;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

public class HomePageComponentFactory implements IPageComponentFactory {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public NativePageComponent create(CTSDKInstance instance, CTPageProtocol protocol, Map<String, String> usItParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NativePageComponent) surgeon.surgeon$dispatch("1", new Object[]{this, instance, protocol, usItParams});
        }

        // instance must be non-null here, since its Context is read before the component is built.
        return new HomePageComponent(instance.getContext(), protocol, usItParams);
    }

}
