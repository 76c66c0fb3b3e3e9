// Stand-in for the mini-app container SDK (ariver) interface com.alibaba.ariver.integration.RVManifest: what a module
// declares to the engine (proxies, bridge extensions, extensions, embed views, service beans). The manifests carry
// what they are given; install() hands the proxies to RVProxy and the extensions to the ExtensionManager.
package com.alibaba.ariver.integration;

import android.util.Log;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface RVManifest {
    List<IProxyManifest> getProxies();

    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    default List<BridgeDSL> getBridgeDSLs() { return new ArrayList<>(); }

    default Map<String, EmbedViewMetaInfo> getEmbedViews() { return new java.util.HashMap<>(); }

    default List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) { return new ArrayList<>(); }

    default AccessController getAccessController() { return null; }

    default RemoteController getRemoteController() { return null; }

    /** A proxy implementation for a type, handed to RVProxy when the manifest is installed. */
    interface IProxyManifest {
        Class<?> getProxyClass();

        Object getProxy();

        @SuppressWarnings({"unchecked", "rawtypes"})
        default void install() {
            if (this instanceof LazyProxyManifest) {
                RVProxy.setLazy((Class) getProxyClass(), ((LazyProxyManifest) this).getter);
            } else {
                RVProxy.set((Class) getProxyClass(), getProxy());
            }
        }
    }

    class ProxyManifest<T> implements IProxyManifest {
        private final Class<T> type;
        private final T proxy;

        public ProxyManifest(Class<T> type, T proxy) {
            this.type = type;
            this.proxy = proxy;
        }

        @Override public Class<?> getProxyClass() { return type; }

        @Override public Object getProxy() { return proxy; }
    }

    class LazyProxyManifest<T> implements IProxyManifest {
        private final Class<T> type;
        final RVProxy.LazyGetter<T> getter;

        public LazyProxyManifest(Class<T> type, RVProxy.LazyGetter<T> getter) {
            this.type = type;
            this.getter = getter;
        }

        @Override public Class<?> getProxyClass() { return type; }

        @Override public Object getProxy() { return getter == null ? null : getter.get(); }
    }

    /** A bridge extension class (or its name, for one that may be absent) with the scopes and DSLs it serves. */
    class BridgeExtensionManifest {
        public final String bundleName;
        public final String extensionClassName;
        public final List<Class<?>> scopes;
        public final List<String> apiNames;
        public final List<BridgeDSL> dsls = new ArrayList<>();

        private BridgeExtensionManifest(String bundleName, String extensionClassName, List<Class<?>> scopes, List<String> apiNames) {
            this.bundleName = bundleName;
            this.extensionClassName = extensionClassName;
            this.scopes = scopes;
            this.apiNames = apiNames;
        }

        public static BridgeExtensionManifest make(Class<?> extensionClass, Class<?>... scopes) {
            return new BridgeExtensionManifest(null, extensionClass.getName(), Arrays.asList(scopes), Collections.<String>emptyList());
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String extensionClassName, List<String> apiNames) {
            return new BridgeExtensionManifest(bundleName, extensionClassName, Collections.<Class<?>>emptyList(),
                    apiNames == null ? Collections.<String>emptyList() : apiNames);
        }

        public BridgeExtensionManifest addBridgeExtensionDSL(BridgeDSL dsl) {
            if (dsl != null) dsls.add(dsl);
            return this;
        }
    }

    /** A service bean made on first use. */
    class ServiceBeanManifest<T> {
        public final Class<T> type;
        private final RVProxy.LazyGetter<T> getter;
        private T bean;

        public ServiceBeanManifest(Class<T> type, RVProxy.LazyGetter<T> getter) {
            this.type = type;
            this.getter = getter;
        }

        public synchronized T getBean() {
            if (bean == null && getter != null) bean = getter.get();
            return bean;
        }
    }

    /** Hands a manifest's proxies to RVProxy and its DSLs to the extension manager. */
    final class Installer {
        private Installer() {}

        public static void install(RVManifest manifest) {
            if (manifest == null) return;
            try {
                List<IProxyManifest> proxies = manifest.getProxies();
                if (proxies != null) for (IProxyManifest p : proxies) p.install();
                ExtensionManager.shared().addBridgeDSLs(manifest.getBridgeDSLs());
            } catch (RuntimeException e) {
                Log.w("RVManifest", "manifest " + manifest.getClass().getName() + " not installed: " + e);
            }
        }
    }
}
