/*
 * Page component factory for the find-factory container that builds each page component as a
 * PinCTPageComponent. It passes through the instance's Context, the page protocol and the argument
 * map unchanged.
 */
package com.alibaba.wireless.home.findfactory;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.framework.PinCTPageComponent;

import java.util.Map;

public class FindPageComponentFactory implements IPageComponentFactory {
    static {
        Dog.watch(82, "com.alibaba.wireless:cyberton");
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Uses nothing from ctSdkInstance but its Context, and creates a new component on each call.
     */
    @Override
    public CTPageComponent create(CTSDKInstance ctSdkInstance, CTPageProtocol pageProtocol, Map<String, String> args) {
        return new PinCTPageComponent(ctSdkInstance.getContext(), pageProtocol, args);
    }
}
