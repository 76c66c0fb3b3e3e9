/*
 * Contract for building a native page component from an SDK instance, a page protocol and CDN
 * component info.
 */
package com.alibaba.wireless.cybertron.factory;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

public interface IPageComponentFactory {
    NativePageComponent create(CTSDKInstance ctsdkInstance, CTPageProtocol ctPageProtocol, Map<String, String> cdnComponentInfo);

}
