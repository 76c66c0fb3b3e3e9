/*
 * Supplies the Ariver integration with one extension: a proxy entry that serves IPageLoadProxy
 * with a WeexPageLoadProxyImpl, built only when the lazy getter is invoked. The access controller,
 * the remote controller and the bridge DSL list are reported as null. The bridge extension,
 * extension and service bean lists are returned as new empty lists.
 */
package com.alibaba.triver.triver_weex;

import androidx.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.triver_weex.impl.WeexPageLoadProxyImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeexManifest implements RVManifest, Serializable {

    @Override
    public List<IProxyManifest> getProxies() {
        List<IProxyManifest> btsProxies = new ArrayList<>();

        // The getter defers building the page-load proxy, and each get() call constructs a new
        // WeexPageLoadProxyImpl.
        btsProxies.add(new LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
            @Override
            public IPageLoadProxy get() {
                return new WeexPageLoadProxyImpl();
            }
        }));

        return btsProxies;
    }

    @Nullable
    @Override
    public AccessController getAccessController() {
        return null;
    }

    @Nullable
    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        // Unlike the other list getters, this one returns null instead of an empty list.
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return new ArrayList<>();
    }
}
