/*
 * Supplies the page component by building a CTPageComponentV2 from the SDK instance's context, the
 * page protocol and the parameter map.
 */
package com.alibaba.wireless.cybertron.protocol.multilayer;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponentV2;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

/**
 * Factory that creates the page component used for multi-layer pages.
 */

public class MultiLayerPageComponentFactory implements IPageComponentFactory {
    @Override
    public NativePageComponent create(CTSDKInstance instance, CTPageProtocol protocol, Map<String, String> params) {
        // Only the instance's context is passed on, not the instance itself; the params map is
        // handed over unchanged.
        return new CTPageComponentV2(instance.getContext(), protocol, params);
    }
}
