// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.integration.BaseManifest: the manifest that
// declares nothing of its own; subclasses add to the (new, modifiable) lists it answers.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;

import java.util.ArrayList;
import java.util.List;

public class BaseManifest implements RVManifest {
    @Override public List<IProxyManifest> getProxies() { return new ArrayList<>(); }

    @Override public List<BridgeExtensionManifest> getBridgeExtensions() { return new ArrayList<>(); }

    @Override public List<ExtensionMetaInfo> getExtensions() { return new ArrayList<>(); }

    @Override public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) { return new ArrayList<>(); }

    @Override public AccessController getAccessController() { return null; }

    @Override public RemoteController getRemoteController() { return null; }
}
