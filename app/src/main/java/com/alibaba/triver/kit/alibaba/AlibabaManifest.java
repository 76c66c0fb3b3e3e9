/*
 * Registers the Alibaba kit with the Ariver integration layer. It supplies lazy proxy
 * implementations for config, image, transport, database, file, monitoring and remote logging, one
 * bridge extension for the private title bar, and one user-info extension. Each proxy is wrapped
 * in a LazyGetter, so its implementation is built only when RVProxy first asks for it. getProxies
 * also starts AppInfoSyncCenter in the main process, so calling it has an effect beyond building
 * the list. Embed views, bridge DSLs, service beans, and the access and remote controllers are
 * left null.
 */
package com.alibaba.triver.kit.alibaba;

import androidx.annotation.Nullable;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.mtop.monitor.TRVMonitor;
import com.alibaba.triver.center.AppInfoSyncCenter;
import com.alibaba.triver.center.storage.TriverDBProxy;
import com.alibaba.triver.kit.alibaba.api.AlibabaPriTitleBarBridge;
import com.alibaba.triver.kit.alibaba.proxy.ConfigProxy;
import com.alibaba.triver.kit.alibaba.proxy.ImageProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.RVFileAbilityProviderImpl;
import com.alibaba.triver.kit.alibaba.proxy.RemoteLogProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TBDBProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TriverAppMonitorProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TriverRVConfigService;
import com.alibaba.triver.kit.alibaba.proxy.TriverTransportImpl;
import com.alibaba.triver.kit.alibaba.proxy.UserInfoExtensionImpl;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.trace.IRemoteLogProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AlibabaManifest implements RVManifest , Serializable {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(21, "com.alibaba.ariver:ariver-integration");
    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // Each entry pairs an interface class with a getter whose get() constructs a new
        // implementation; nothing is instantiated while the list is built.
        List<RVManifest.IProxyManifest> proxies = new ArrayList<>();

        // Two config interfaces are registered separately: IConfigProxy is backed by ConfigProxy
        // and RVConfigService by TriverRVConfigService.
        proxies.add(new LazyProxyManifest(IConfigProxy.class, new RVProxy.LazyGetter<IConfigProxy>() {
            @Override
            public IConfigProxy get() {
                return new ConfigProxy();
            }
        }));

        proxies.add(new LazyProxyManifest(RVConfigService.class, new RVProxy.LazyGetter<RVConfigService>() {
            @Override
            public RVConfigService get() {
                return new TriverRVConfigService();
            }
        }));

        proxies.add(new LazyProxyManifest(IImageProxy.class, new RVProxy.LazyGetter<IImageProxy>() {
            @Override
            public IImageProxy get() {
                return new ImageProxyImpl();
            }
        }));

        proxies.add(new LazyProxyManifest(RVTransportService.class, new RVProxy.LazyGetter<RVTransportService>() {
            @Override
            public RVTransportService get() {
                return new TriverTransportImpl();
            }
        }));

        proxies.add(new LazyProxyManifest(TriverDBProxy.class, new RVProxy.LazyGetter<TriverDBProxy>() {
            @Override
            public TriverDBProxy get() {
                return new TBDBProxyImpl();
            }
        }));

        proxies.add(new LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {
            @Override
            public RVFileAbilityProxy get() {
                return  new RVFileAbilityProviderImpl();
            }
        }));

        // TriverAppMonitorProxyImpl backs both ITriverAppMonitorProxy here and TRVMonitor below;
        // each getter builds its own instance, so the two lookups do not share one object.
        proxies.add(new LazyProxyManifest(ITriverAppMonitorProxy.class, new RVProxy.LazyGetter<ITriverAppMonitorProxy>() {
            @Override
            public ITriverAppMonitorProxy get() {
                return new TriverAppMonitorProxyImpl();
            }
        }));

        proxies.add(new LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {
            @Override
            public RVFileAbilityProxy get() {
                return  new RVFileAbilityProviderImpl();
            }
        }));

        proxies.add(new LazyProxyManifest(IRemoteLogProxy.class, new RVProxy.LazyGetter<IRemoteLogProxy>() {
            @Override
            public IRemoteLogProxy get() {
                return  new RemoteLogProxyImpl();
            }
        }));

        proxies.add(new LazyProxyManifest(TRVMonitor.class, new RVProxy.LazyGetter<TRVMonitor>() {
            @Override
            public TRVMonitor get() {
                return  new TriverAppMonitorProxyImpl();
            }
        }));

        // Runs on every getProxies call made in the main process. The application context is read
        // through RVProxy, so RVEnvironmentService must already resolve when the manifest is asked
        // for proxies.
        if (ProcessUtils.isMainProcess()) {
            AppInfoSyncCenter.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        return proxies;
    }

    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        // Null rather than an empty map: callers must treat null as no embed views.
        return null;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        List<RVManifest.BridgeExtensionManifest> bridgeExtensions = new ArrayList<>();

        // Only one bridge extension is contributed, and showMenuTip is its only DSL entry declared
        // here.
        BridgeExtensionManifest alibabaPriTitleBarManifest =
                BridgeExtensionManifest.make(AlibabaPriTitleBarBridge.class);
        alibabaPriTitleBarManifest.addBridgeExtensionDSL(new BridgeDSL("showMenuTip", "showMenuTip",
                "tb", "invoke"));
        bridgeExtensions.add(alibabaPriTitleBarManifest);

        return bridgeExtensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> list = new ArrayList<>();
        // UserInfoExtensionImpl is referenced by class name under the "ariver" key, and
        // IUserInfoExtension is declared as its single interface.
        list.add(new ExtensionMetaInfo("ariver",
                UserInfoExtensionImpl.class.getName(),
                Collections.singletonList(IUserInfoExtension.class.getName())));
        return list;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        // Null, so this manifest contributes no service beans whatever extension manager is
        // passed.
        return null;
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
}
