/*
 * Creates moments list page components for the SDK when it asks this factory for a native page.
 */
package com.alibaba.wireless.privatedomain.moments.sub;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

public class MomentsListPageComponentFactory implements IPageComponentFactory {
    @Override
    public NativePageComponent create(CTSDKInstance ctsdkInstance, CTPageProtocol CTPageProtocol, Map<String, String> pageUrlParams) {
        // Uses the three-argument constructor, so no initial data or converter factory is passed
        // along.
        return new MomentsListPageComponent(ctsdkInstance.getContext(), CTPageProtocol, pageUrlParams);
    }
}
