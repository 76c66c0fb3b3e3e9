/*
 * Registers this module's resource handling with the container. getProxies returns three lazy
 * entries, each built on demand. The first is a Triver resource manager whose proxy is a
 * TelvoTecResourceManager, the second is a plugin resource manager over a new PluginResourceImpl,
 * and the third is a TelvoTecProxy as the IZCacheProxy. getExtensions supplies the binding that
 * lets TelvoTecProxy's ...Remote calls resolve to TelvoTecProxyImpl, so those calls depend on this
 * manifest's extension being registered as well.
 */
package com.alibaba.triver.kit.telvotec;

import androidx.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.telvotec.ipc.TelvoTecProxy;
import com.alibaba.triver.kit.telvotec.resource.TriverPluginResourceManager;
import com.alibaba.triver.kit.telvotec.resource.TriverResourceManager;
import com.alibaba.triver.kit.telvotec.resource.TelvoTecProxyImpl;
import com.alibaba.triver.kit.telvotec.resource.TelvoTecResourceManager;
import com.alibaba.triver.resource.PluginResourceImpl;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Manifest that plugs TelvoTec-backed resource loading into the container. It supplies only proxies
 * and one extension; the other parts return an empty list or null.
 */
public class TelvotecManifest implements RVManifest, Serializable {

    static {
        // Runs once when the class is loaded, so both calls happen before any method of the
        // manifest is used.
        Dog.watch(361, "com.taobao.android:triver_kit_telvotec");
        Dog.watch(21, "com.alibaba.ariver:ariver-integration");
    }

    @Override
    public List<IProxyManifest> getProxies() {
        // Each call builds a new list and new getter objects; nothing is cached on the manifest.
        List<IProxyManifest> proxyManifests = new ArrayList<>();
        // The anonymous getter's body does not run here; the resource manager is built only when
        // get() is invoked.
        proxyManifests.add(new LazyProxyManifest(RVResourceManager.class, new RVProxy.LazyGetter<RVResourceManager>() {
            @Override
            public RVResourceManager get() {
                // The Triver resource manager is given TelvoTecResourceManager as its proxy, so
                // resource lookups go through it.
                TriverResourceManager resourceManager = new TriverResourceManager();
                resourceManager.setProxy(new TelvoTecResourceManager());
                return resourceManager;
            }
        }));
        proxyManifests.add(new LazyProxyManifest(RVPluginResourceManager.class, new RVProxy.LazyGetter<RVPluginResourceManager>() {
            @Override
            public RVPluginResourceManager get() {
                // Each get() call wraps a new PluginResourceImpl in a new manager.
                return new TriverPluginResourceManager(new PluginResourceImpl());
            }
        }));
        proxyManifests.add(new LazyProxyManifest(IZCacheProxy.class, new RVProxy.LazyGetter<IZCacheProxy>() {
            @Override
            public IZCacheProxy get() {
                // No setConfig call is made here, so this proxy starts with its switch open and no
                // black list, and reports every app key as using TelvoTec.
                TelvoTecProxy proxy = new TelvoTecProxy();
                return proxy;
            }
        }));
        return proxyManifests;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // An empty, modifiable list rather than null, unlike getServiceBeans below.
        return new ArrayList<>();
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensions = new ArrayList<>();
        // Binds TelvoTecProxyImpl, under the name "TelvoTec", as the implementation of
        // TelvoTecPointRemote. TelvoTecProxy creates that extension point for every ...Remote call.
        extensions.add(new ExtensionMetaInfo(
                "TelvoTec",
                TelvoTecProxyImpl.class.getName(),
                Collections.singletonList(IZCacheProxy.TelvoTecPointRemote.class.getName())
        ));
        return extensions;
    }

    @Override
    public AccessController getAccessController() {
        return null;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Override
    public RemoteController getRemoteController() {
        return null;
    }
}
