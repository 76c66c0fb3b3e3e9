/*
 * Collects the registrations a BaseManifest subclass hands to the framework: service proxies,
 * bridge extensions, extension-point handlers, service beans and the access and remote
 * controllers. Each list-returning method starts from the base class's list, adds this class's
 * fixed entries, and then adds whatever the optional manifests contribute. Those optional
 * manifests are instantiated once by reflection from a fixed array of class names and cached in an
 * instance field that getProxies, getBridgeExtensions and getExtensions all read through
 * getManifest. Most implementations are supplied as getters, so their constructors run only when
 * the getter is invoked. getProxies also registers several objects directly on global registries
 * each time it runs.
 */
package com.alibaba.triver;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppRestartPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.point.engine.EngineInitFailedPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.app.api.point.page.PageBackPoint;
import com.alibaba.ariver.app.api.point.page.PageDestroyPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PageHidePoint;
import com.alibaba.ariver.app.api.point.page.PageInitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageRealShowHidePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.app.api.point.page.PageShowPoint;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.api.ui.fragment.RVFragmentLifeCyclePoint;
import com.alibaba.ariver.app.ipc.ClientMsgReceiver;
import com.alibaba.ariver.app.ipc.ServerMsgReceiver;
import com.alibaba.ariver.app.proxy.RVPageFactory;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.console.jsapi.DebugPanelBridgeExtension;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.security.BridgeAccessPoint;
import com.alibaba.ariver.integration.BaseManifest;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.remote.internal.DefaultRemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.legacy.v8worker.V8Proxy;
import com.alibaba.ariver.legacy.v8worker.extension.V8ImportScriptErrorPoint;
import com.alibaba.ariver.legacy.v8worker.extension.V8JSErrorPoint;
import com.alibaba.ariver.legacy.v8worker.extension.V8SendMessageErrorPoint;
import com.alibaba.ariver.mtop.extension.MtopExtensionPoint;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.permission.api.extension.IgnorePermissionPoint;
import com.alibaba.ariver.permission.api.extension.PermissionGuildePoint;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.api.proxy.EmbedWebViewJsApiPermissionProxy;
import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;
import com.alibaba.ariver.remoterpc.DefaultRpcCallServerImpl;
import com.alibaba.ariver.remoterpc.IRpcCaller;
import com.alibaba.ariver.remoterpc.serivce.RVRpcEnviromentService;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.extension.PackageQueryPoint;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.ariver.rpc.RpcServiceHolder;
import com.alibaba.triver.app.TriverLoadingController;
import com.alibaba.triver.audio.AudioRecorderBridgeExtension;
import com.alibaba.triver.audio.BackGroundAudioBridgeExtension;
import com.alibaba.triver.audio.ForeGroundAudioBridgeExtension;
import com.alibaba.triver.basic.api.LocationBridgeExtension;
import com.alibaba.triver.basic.api.MemoryWarningBridgeExtension;
import com.alibaba.triver.basic.api.OriginRouteUrlBridgeExtension;
import com.alibaba.triver.basic.api.PopPlayerBridgeExtension;
import com.alibaba.triver.basic.api.ServerTimeBridgeExtension;
import com.alibaba.triver.basic.api.TRFileBridgeExtension;
import com.alibaba.triver.basic.calendar.CalendarBridgeExtension;
import com.alibaba.triver.basic.canvas.CanvasBridgeExtension;
import com.alibaba.triver.basic.city.ChooseCityBridgeExtension;
import com.alibaba.triver.basic.keyboard.KeyboardBridgeExtension;
import com.alibaba.triver.basic.phone.PhoneBridgeExtension;
import com.alibaba.triver.basic.picker.PickerBridgeExtension;
import com.alibaba.triver.basic.remotelog.RemoteLogBridgeExtension;
import com.alibaba.triver.basic.storage.StorageBridgeExtension;
import com.alibaba.triver.bridge.BizBridge;
import com.alibaba.triver.bridge.MiniProgramBridge;
import com.alibaba.triver.bridge.PluginBridgeExtension;
import com.alibaba.triver.bridge.TitleBarBridge;
import com.alibaba.triver.bridge.TriverPullRefreshBridgeExtension;
import com.alibaba.triver.center.AppInfoClient;
import com.alibaba.triver.center.channel.AppInfoRequestEngine;
import com.alibaba.triver.center.storage.TriverDBProxy;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.extensions.AppxLoadExtension;
import com.alibaba.triver.extensions.AuthDialogExtention;
import com.alibaba.triver.extensions.AuthGuideExtension;
import com.alibaba.triver.extensions.BridgeAccessExtension;
import com.alibaba.triver.extensions.IgnorePermissionPointImpl;
import com.alibaba.triver.extensions.PageBackExtension;
import com.alibaba.triver.extensions.TRiverFragmentLifecycleExtension;
import com.alibaba.triver.extensions.TinyAppInnerProxyImpl;
import com.alibaba.triver.extensions.TitleBarExtension;
import com.alibaba.triver.extensions.TriverOnLoadResultExtension;
import com.alibaba.triver.flutter.canvas.recording.GameRecorderBridgeExtension;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.impl.TriverEngineFactory;
import com.alibaba.triver.impl.TriverExecutorService;
import com.alibaba.triver.impl.TriverLogProxyImpl;
import com.alibaba.triver.impl.TriverPageFactoryImpl;
import com.alibaba.triver.impl.TriverSnapshotProxyImpl;
import com.alibaba.triver.impl.TriverViewFactory;
import com.alibaba.triver.inside.impl.DefDBProxy;
import com.alibaba.triver.inside.impl.EnvProxyImpl;
import com.alibaba.triver.inside.impl.IMultiMtopProxy;
import com.alibaba.triver.inside.impl.InsideConfigProxy;
import com.alibaba.triver.inside.impl.MtopExtensionImpl;
import com.alibaba.triver.inside.impl.MtopProxyImpl;
import com.alibaba.triver.inside.impl.MultiMtopProxyImpl;
import com.alibaba.triver.inside.impl.RVMonitorProxyImpl;
import com.alibaba.triver.inside.impl.RpcProxyImpl;
import com.alibaba.triver.inside.impl.SecurityStoreImpl;
import com.alibaba.triver.inside.impl.TransportService;
import com.alibaba.triver.inside.impl.TriverAuthenticationProxyImp;
import com.alibaba.triver.inside.impl.TriverCountDispatcher;
import com.alibaba.triver.inside.impl.TriverDebugConsoleProxyImpl;
import com.alibaba.triver.inside.impl.TriverEnvProxy;
import com.alibaba.triver.inside.impl.TriverEventTrackerProxy;
import com.alibaba.triver.inside.impl.TriverMonitorProxyImpl;
import com.alibaba.triver.inside.impl.TriverRemoteDebugProxyImpl;
import com.alibaba.triver.inside.impl.TriverResourceEnvProxy;
import com.alibaba.triver.inside.impl.TriverRpcEnvProxy;
import com.alibaba.triver.inside.impl.TriverSecurityProxy;
import com.alibaba.triver.inside.impl.UserTrackProxyImpl;
import com.alibaba.triver.inside.impl.commonability.TRCommonAbilityProxyImpl;
import com.alibaba.triver.ipc.remote.ClientIpcCommonHandler;
import com.alibaba.triver.ipc.remote.ServerIpcCommonHandler;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.ISecurityProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.kit.bridge.PriTitleBarBridge;
import com.alibaba.triver.kit.impl.AppLoadProxyImpl;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.triver.monitor.TriverPerformanceAndErrorTracker;
import com.alibaba.triver.permission.AccountProxyImpl;
import com.alibaba.triver.permission.WVPermissionProxyImpl;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.TriverOnPreloadExtension;
import com.alibaba.triver.resource.BasicPluginResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.triver.resource.PackageQueryExtension;
import com.alibaba.triver.resource.PluginResourceImpl;
import com.alibaba.triver.resource.TriverAppInfoManager;
import com.alibaba.triver.resource.TriverAppInfoUpdater;
import com.alibaba.triver.resource.TriverResourcePreseter;
import com.alibaba.triver.triver_render.extension.RenderInitPoint;
import com.alibaba.triver.triver_worker.v8worker.TriverV8ImportScriptErrorPoint;
import com.alibaba.triver.triver_worker.v8worker.TriverV8JSErrorPoint;
import com.alibaba.triver.triver_worker.v8worker.TriverV8Proxy;
import com.alibaba.triver.triver_worker.v8worker.TriverV8SendMsgErrorPoint;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.framework.service.common.MpaasRpcService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The androidx Keep annotation tells code shrinkers to retain this class even where no direct
 * reference shows. Because the class is abstract, the framework always works with a concrete
 * subclass, which inherits every registration built below.
 */
@Keep
public abstract class TriverManifest extends BaseManifest implements Serializable {

    static {
        // Runs once, when the class is first initialized, so the call happens before any instance
        // exists and regardless of which method below is invoked first.
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    /**
     * Fully qualified names of optional manifests that getManifest tries to create by reflection.
     * Holding them as strings keeps this class free of compile-time references to them, so any
     * that are absent at run time are skipped instead of breaking the class. Their array order
     * sets the order in which their proxies, bridge extensions and extensions are added to each
     * list.
     */
    private static final String[] sManifestCls = new String[]{
            "com.alibaba.triver.alibaba.AlibabaManifest",
            "com.alibaba.triver.ebiz.EbizManifest",
            "com.alibaba.triver.kit.alibaba.AlibabaManifest",
            "com.alibaba.triver.kit.telvotec.TelvotecManifest",
            "com.alibaba.triver.triver_weex.WeexManifest",
            "com.alibaba.triver.triver_shop.TBShopManifest",
            "com.alibaba.triver.tools.ToolsManifest"
    };

    /**
     * Cache of the optional manifests that were created successfully. It stays null until the
     * first getManifest call and is then kept for the life of this instance, even when it ends up
     * empty.
     */
    private List<RVManifest> mManifests;

    /**
     * Before it builds the returned list, this method registers several objects directly on global
     * registries, so they take effect as soon as it runs rather than when the list is processed.
     * Calling it twice repeats those registrations with fresh objects.
     */
    @Override
    public List<IProxyManifest> getProxies() {
        // TriverEnvProxy is swapped in only when the environment service currently registered has
        // no application context. A service that already carries a context is left in place.
        if (RVProxy.get(RVEnvironmentService.class).getApplicationContext() == null) {
            RVProxy.set(RVEnvironmentService.class, new TriverEnvProxy());
        }
        // The printer, the performance tracker and the monitor are set eagerly, with new instances
        // on every call, unlike the lazy entries added to the list further down.
        RVInitializer.setPrinter(new InitializerPrinter());
        RVProxy.set(IPerformanceAndErrorTracker.class, new TriverPerformanceAndErrorTracker());
        RVProxy.set(RVMonitor.class, new RVMonitorProxyImpl());
        // Registers one handler on the server-side receiver and one on the client-side receiver,
        // each under its own fixed string key.
        ServerMsgReceiver.getInstance().registerBizHandler("AriverMsg_App", new ServerIpcCommonHandler());
        ClientMsgReceiver.getInstance().registerBizHandler("triver_process", new ClientIpcCommonHandler());
        // The rule ignores both the app id and the start parameters and returns a new
        // TriverAppInfoUpdater on every call, so it offers an updater for every app it is asked
        // about.
        AppUpdaterFactory.registerRule(new AppUpdaterFactory.Rule() {
            @Nullable
            @Override
            public IAppUpdater findUpdater(String appId, @Nullable Bundle startParams) {
                return new TriverAppInfoUpdater();
            }
        });
        // The base class's proxies come first. A null result is replaced with an empty ArrayList
        // so the additions below have a list to work on. A non-null base list is appended to in
        // place, so it must be mutable.
        List<IProxyManifest> manifests = super.getProxies();
        manifests = manifests != null ? manifests : new ArrayList<IProxyManifest>();
        // The log proxy is the only entry in this list given as a ready-made instance. Every entry
        // after it supplies a getter instead.
        manifests.add(new ProxyManifest(RVLogger.Proxy.class, new TriverLogProxyImpl()));
        // This is the pattern for the entries that follow. Each implementation is constructed
        // inside get(), so its constructor runs only when that getter is invoked, not while this
        // list is being built. Every call to get() creates a new object.
        manifests.add(new LazyProxyManifest(RVExecutorService.class, new RVProxy.LazyGetter<RVExecutorService>() {
            @Override
            public RVExecutorService get() {
                return new TriverExecutorService();
            }
        }));
        manifests.add(new LazyProxyManifest(EngineFactory.class, new RVProxy.LazyGetter<EngineFactory>() {
            @Override
            public EngineFactory get() {
                return new TriverEngineFactory();
            }
        }));
        // TriverStartClientProxy has no import, so by Java's rules it resolves to a class in this
        // same package. The same holds for TriverFollowProxyImpl further down.
        manifests.add(new LazyProxyManifest(RVClientStarter.class, new RVProxy.LazyGetter<RVClientStarter>() {
            @Override
            public RVClientStarter get() {
                return new TriverStartClientProxy();
            }
        }));
        manifests.add(new LazyProxyManifest(RVViewFactory.class, new RVProxy.LazyGetter<RVViewFactory>() {
            @Override
            public RVViewFactory get() {
                return new TriverViewFactory();
            }
        }));
        manifests.add(new LazyProxyManifest(RVCommonAbilityProxy.class, new RVProxy.LazyGetter<RVCommonAbilityProxy>() {
            @Override
            public RVCommonAbilityProxy get() {
                return new TRCommonAbilityProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(TriverDBProxy.class, new RVProxy.LazyGetter<TriverDBProxy>() {
            @Override
            public TriverDBProxy get() {
                return new DefDBProxy();
            }
        }));
        manifests.add(new LazyProxyManifest(RVAppInfoManager.class, new RVProxy.LazyGetter<RVAppInfoManager>() {
            @Override
            public RVAppInfoManager get() {
                return new TriverAppInfoManager();
            }
        }));
        manifests.add(new LazyProxyManifest(RVResourceManager.class, new RVProxy.LazyGetter<RVResourceManager>() {
            @Override
            public RVResourceManager get() {
                return new BasicResourceManager();
            }
        }));
        // This getter builds two objects per call: a new PluginResourceImpl, which is passed
        // straight into the BasicPluginResourceManager constructor.
        manifests.add(new LazyProxyManifest(RVPluginResourceManager.class, new RVProxy.LazyGetter<RVPluginResourceManager>() {
            @Override
            public RVPluginResourceManager get() {
                return new BasicPluginResourceManager(new PluginResourceImpl());
            }
        }));
        manifests.add(new LazyProxyManifest(AppInfoClient.class, new RVProxy.LazyGetter<AppInfoClient>() {
            @Override
            public AppInfoClient get() {
                return new AppInfoRequestEngine();
            }
        }));
        manifests.add(new LazyProxyManifest(IAppLoadProxy.class, new RVProxy.LazyGetter<IAppLoadProxy>() {
            @Override
            public IAppLoadProxy get() {
                return new AppLoadProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
            @Override
            public IPageLoadProxy get() {
                return new PageLoadProxyImpl();
            }
        }));
        // Single requests through INetworkProxy go to MtopProxyImpl. The multi-request interface
        // IMultiMtopProxy is registered separately further down, with MultiMtopProxyImpl.
        manifests.add(new LazyProxyManifest(INetworkProxy.class, new RVProxy.LazyGetter<INetworkProxy>() {
            @Override
            public INetworkProxy get() {
                return new MtopProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(IConfigProxy.class, new RVProxy.LazyGetter<IConfigProxy>() {
            @Override
            public IConfigProxy get() {
                return new InsideConfigProxy();
            }
        }));
        manifests.add(new LazyProxyManifest(IUserTrackProxy.class, new RVProxy.LazyGetter<IUserTrackProxy>() {
            @Override
            public IUserTrackProxy get() {
                return new UserTrackProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(ITriverMonitorProxy.class, new RVProxy.LazyGetter<ITriverMonitorProxy>() {
            @Override
            public ITriverMonitorProxy get() {
                return new TriverMonitorProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(RVCountDispatcher.class, new RVProxy.LazyGetter<RVCountDispatcher>() {
            @Override
            public RVCountDispatcher get() {
                return new TriverCountDispatcher();
            }
        }));
        // This IEnvProxy entry is separate from the RVEnvironmentService replacement at the top of
        // the method. The two interfaces get different implementation classes.
        manifests.add(new LazyProxyManifest(IEnvProxy.class, new RVProxy.LazyGetter<IEnvProxy>() {
            @Override
            public IEnvProxy get() {
                return new EnvProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(RVRpcProxy.class, new RVProxy.LazyGetter<RVRpcProxy>() {
            @Override
            public RVRpcProxy get() {
                return new RpcProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(AuthenticationProxy.class, new RVProxy.LazyGetter<AuthenticationProxy>() {
            @Override
            public AuthenticationProxy get() {
                return new TriverAuthenticationProxyImp();
            }
        }));
        manifests.add(new LazyProxyManifest(EmbedWebViewJsApiPermissionProxy.class, new RVProxy.LazyGetter<EmbedWebViewJsApiPermissionProxy>() {
            @Override
            public EmbedWebViewJsApiPermissionProxy get() {
                return new WVPermissionProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(TinyAppInnerProxy.class, new RVProxy.LazyGetter<TinyAppInnerProxy>() {
            @Override
            public TinyAppInnerProxy get() {
                return new TinyAppInnerProxyImpl();
            }
        }));

        // The entry is wrapped in a catch of Throwable, so an Error raised while it is built, such
        // as a class that fails to load, drops only this entry. All the remaining registrations
        // still run.
        try {
            manifests.add(new LazyProxyManifest(AuthDialogProxy.class, new RVProxy.LazyGetter<AuthDialogProxy>() {
                @Override
                public AuthDialogProxy get() {
                    return new AuthDialogExtention();
                }
            }));
        } catch (Throwable throwable) {

        }

        manifests.add(new LazyProxyManifest(RVAccountService.class, new RVProxy.LazyGetter<RVAccountService>() {
            @Override
            public RVAccountService get() {
                return new AccountProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(KVStorageProxy.class, new RVProxy.LazyGetter<KVStorageProxy>() {
            @Override
            public KVStorageProxy get() {
                return new SecurityStoreImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(RVAccountService.class, new RVProxy.LazyGetter<RVAccountService>() {
            @Override
            public RVAccountService get() {
                return new AccountProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(RVResourcePresetProxy.class, new RVProxy.LazyGetter<RVResourcePresetProxy>() {
            @Override
            public RVResourcePresetProxy get() {
                return new TriverResourcePreseter();
            }
        }));

        // This entry has the same guard as the AuthDialogProxy one: a Throwable while building it
        // skips only the RPC environment proxy.
        try {
            manifests.add(new LazyProxyManifest(RVRpcEnviromentService.class, new RVProxy.LazyGetter<RVRpcEnviromentService>() {
                @Override
                public RVRpcEnviromentService get() {
                    return new TriverRpcEnvProxy();
                }
            }));
        } catch (Throwable throwable ) {

        }

        manifests.add(new LazyProxyManifest(RVResourceEnviromentProxy.class, new RVProxy.LazyGetter<RVResourceEnviromentProxy>() {
            @Override
            public RVResourceEnviromentProxy get() {
                return new TriverResourceEnvProxy();
            }
        }));
        manifests.add(new LazyProxyManifest(RVTransportService.class, new RVProxy.LazyGetter<RVTransportService>() {
            @Override
            public RVTransportService get() {
                return new TransportService();
            }
        }));
        manifests.add(new LazyProxyManifest(V8Proxy.class, new RVProxy.LazyGetter<V8Proxy>() {
            @Override
            public V8Proxy get() {
                return new TriverV8Proxy();
            }
        }));

        // The remote debug proxy has the same guard, so its absence leaves the rest of the list
        // intact.
        try {
            manifests.add(new LazyProxyManifest(RVRemoteDebugProxy.class, new RVProxy.LazyGetter<RVRemoteDebugProxy>() {
                @Override
                public RVRemoteDebugProxy get() {
                    return new TriverRemoteDebugProxyImpl();
                }
            }));
        } catch (Throwable t) {
            // ignore
        }
        // This is the multi-request network counterpart to the INetworkProxy entry above.
        manifests.add(new LazyProxyManifest(IMultiMtopProxy.class, new RVProxy.LazyGetter<IMultiMtopProxy>() {
            @Override
            public IMultiMtopProxy get() {
                return new MultiMtopProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(EventTracker.class, new RVProxy.LazyGetter<EventTracker>() {
            @Override
            public EventTracker get() {
                return new TriverEventTrackerProxy();
            }
        }));
        manifests.add(new LazyProxyManifest(ISnapshotProxy.class, new RVProxy.LazyGetter<ISnapshotProxy>() {
            @Override
            public ISnapshotProxy get() {
                return new TriverSnapshotProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(IFollowProxy.class, new RVProxy.LazyGetter<IFollowProxy>() {
            @Override
            public IFollowProxy get() {
                return new TriverFollowProxyImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(RVPageFactory.class, new RVProxy.LazyGetter<RVPageFactory>() {
            @Override
            public RVPageFactory get() {
                return new TriverPageFactoryImpl();
            }
        }));
        manifests.add(new LazyProxyManifest(ISecurityProxy.class, new RVProxy.LazyGetter<ISecurityProxy>() {
            @Override
            public ISecurityProxy get() {
                return new TriverSecurityProxy();
            }
        }));
        manifests.add(new LazyProxyManifest(RVDebugConsoleProxy.class, new RVProxy.LazyGetter<RVDebugConsoleProxy>() {
            @Override
            public RVDebugConsoleProxy get() {
                return new TriverDebugConsoleProxyImpl();
            }
        }));
        // The optional manifests' proxies go last, after the base and local entries, in
        // sManifestCls order. The first of the three list methods to run triggers the reflective
        // loading inside getManifest; the later ones reuse the cache.
        for (RVManifest manifest : getManifest()) {
            manifests.addAll(manifest.getProxies());
        }
        return manifests;
    }

    /**
     * This method builds a new list rather than appending to the base one, and copies the base
     * entries in first. addAll throws on null, so super must return a non-null list here.
     */
    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> manifests = new ArrayList<>();
        manifests.addAll(super.getBridgeExtensions());
        // Some entries pass App.class or Page.class as a second argument to make, while the others
        // use the one-argument form. The argument is passed through unchanged to make.
        manifests.add(BridgeExtensionManifest.make(LocationBridgeExtension.class, App.class));
        manifests.add(BridgeExtensionManifest.make(CanvasBridgeExtension.class, App.class));
        manifests.add(BridgeExtensionManifest.make(ChooseCityBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(StorageBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(TRFileBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(OriginRouteUrlBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(MemoryWarningBridgeExtension.class, App.class));
        manifests.add(BridgeExtensionManifest.make(PluginBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(DebugPanelBridgeExtension.class, App.class));
        manifests.add(BridgeExtensionManifest.make(PopPlayerBridgeExtension.class));
        // DSL entries are attached to a manifest before the manifest is added to the list. Each
        // BridgeDSL in this method repeats one name in its first two arguments and uses the same
        // two trailing strings as every other DSL here.
        BridgeExtensionManifest bizExtension = BridgeExtensionManifest.make(BizBridge.class);
        bizExtension.addBridgeExtensionDSL(new BridgeDSL("setActionSheet", "setActionSheet", "tb", "invoke"));
        bizExtension.addBridgeExtensionDSL(new BridgeDSL("getDeviceId", "getDeviceId", "tb", "invoke"));
        manifests.add(bizExtension);
        // TitleBarBridge gets five DSL entries and PriTitleBarBridge gets one. Each manifest is
        // added only after all of its entries are attached.
        BridgeExtensionManifest tianyiExtension = BridgeExtensionManifest.make(TitleBarBridge.class);
        tianyiExtension.addBridgeExtensionDSL(new BridgeDSL("addMenu", "addMenu", "tb", "invoke"));
        tianyiExtension.addBridgeExtensionDSL(new BridgeDSL("showGlobalMenu", "showGlobalMenu", "tb", "invoke"));
        tianyiExtension.addBridgeExtensionDSL(new BridgeDSL("hideGlobalMenu", "hideGlobalMenu", "tb", "invoke"));
        tianyiExtension.addBridgeExtensionDSL(new BridgeDSL("changeFavorStatus", "changeFavorStatus", "tb", "invoke"));
        tianyiExtension.addBridgeExtensionDSL(new BridgeDSL("registerFavorEvent", "registerFavorEvent", "tb", "invoke"));
        manifests.add(tianyiExtension);
        BridgeExtensionManifest priTianyiExtension = BridgeExtensionManifest.make(PriTitleBarBridge.class);
        priTianyiExtension.addBridgeExtensionDSL(new BridgeDSL("showMenuTip", "showMenuTip", "tb", "invoke"));
        manifests.add(priTianyiExtension);
        try {
            // The AR extension is looked up by name at run time. Class.forName returns Class<?>,
            // hence the raw cast to satisfy make. If the class is missing or anything else throws,
            // an error is logged and the method continues, so the list simply lacks this entry.
            manifests.add(BridgeExtensionManifest.make((Class) Class.forName("com.taobao.cameralink.miniapp.arcamera.api.ARBridgeExtension"), Page.class));
        } catch (Throwable e) {
            RVLogger.e("Can't get ar bridge extension");
        }
        manifests.add(BridgeExtensionManifest.make(ServerTimeBridgeExtension.class));
        // MiniProgramBridge also contributes RestartAppExtension in getExtensions. That is a
        // separate registration from this bridge entry.
        BridgeExtensionManifest mpExtension = BridgeExtensionManifest.make(MiniProgramBridge.class);
        mpExtension.addBridgeExtensionDSL(new BridgeDSL("openBrandZone", "openBrandZone", "tb", "invoke"));
        mpExtension.addBridgeExtensionDSL(new BridgeDSL("preloadBrandZone", "preloadBrandZone", "tb", "invoke"));
        manifests.add(mpExtension);
        manifests.add(BridgeExtensionManifest.make(KeyboardBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(TriverPullRefreshBridgeExtension.class));
        // BackGroundAudioBridgeExtension is registered here as a bridge and again in getExtensions
        // against AppDestroyPoint and AppPausePoint, so one class serves both roles.
        manifests.add(BridgeExtensionManifest.make(BackGroundAudioBridgeExtension.class));
        // Of the audio entries, only ForeGroundAudioBridgeExtension is passed Page.class.
        manifests.add(BridgeExtensionManifest.make(ForeGroundAudioBridgeExtension.class, Page.class));
        manifests.add(BridgeExtensionManifest.make(AudioRecorderBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(PickerBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(PhoneBridgeExtension.class));
        manifests.add(BridgeExtensionManifest.make(RemoteLogBridgeExtension.class));
        try {
            // The whole game recorder block sits in one try, and the manifest is added only after
            // all six DSL entries are attached. A Throwable anywhere in the block therefore leaves
            // no partial entry, only a logged message. A null message is printed as the text null.
            BridgeExtensionManifest gameRecorderExtension = BridgeExtensionManifest.make(GameRecorderBridgeExtension.class, App.class);
            gameRecorderExtension.addBridgeExtensionDSL(new BridgeDSL("startGameRecorder", "startGameRecorder", "tb", "invoke"));
            gameRecorderExtension.addBridgeExtensionDSL(new BridgeDSL("stopGameRecorder", "stopGameRecorder", "tb", "invoke"));
            gameRecorderExtension.addBridgeExtensionDSL(new BridgeDSL("pauseGameRecorder", "pauseGameRecorder", "tb", "invoke"));
            gameRecorderExtension.addBridgeExtensionDSL(new BridgeDSL("resumeGameRecorder", "resumeGameRecorder", "tb", "invoke"));
            gameRecorderExtension.addBridgeExtensionDSL(new BridgeDSL("abortGameRecorder", "abortGameRecorder", "tb", "invoke"));
            gameRecorderExtension.addBridgeExtensionDSL(new BridgeDSL("isGameFrameRecordSupported", "isGameFrameRecordSupported", "tb", "invoke"));
            manifests.add(gameRecorderExtension);
        } catch (Throwable throwable) {
            RVLogger.e("register GameRecorderBridgeExtension failed: " + throwable.getMessage());
        }
        // CalendarBridgeExtension gets three DSL entries, attached in the same way as the other
        // DSL-carrying manifests.
        BridgeExtensionManifest calendarExtension = BridgeExtensionManifest.make(CalendarBridgeExtension.class);
        calendarExtension.addBridgeExtensionDSL(new BridgeDSL("addCalendarPlan", "addCalendarPlan", "tb", "invoke"));
        calendarExtension.addBridgeExtensionDSL(new BridgeDSL("cancelCalendarPlan", "cancelCalendarPlan", "tb", "invoke"));
        calendarExtension.addBridgeExtensionDSL(new BridgeDSL("checkCalendarPlanIsExist", "checkCalendarPlanIsExist", "tb", "invoke"));
        manifests.add(calendarExtension);

        // The optional manifests' bridge extensions are appended after all the local ones, in
        // sManifestCls order.
        for (RVManifest manifest : getManifest()) {
            manifests.addAll(manifest.getBridgeExtensions());
        }
        return manifests;
    }

    /**
     * Unlike the other two list methods, this one appends directly to the list that super returns
     * instead of copying it. That list must therefore be non-null and mutable. Each
     * ExtensionMetaInfo pairs an implementation class name with the point interfaces it handles,
     * and some entries add App.class as a final argument.
     */
    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> metaInfos = super.getExtensions();
        // Every entry uses the same first string. Only the class name, the point list and the
        // optional App.class differ from one entry to the next.
        metaInfos.add(new ExtensionMetaInfo("ariver", PackageQueryExtension.class.getName(), Collections.singletonList(PackageQueryPoint.class.getName())));
        // Points can have several handlers. PageShowPoint and PageHidePoint are served by both
        // TitleBarExtension and AppLifecycleExtension, and AppStartPoint appears in eleven entries
        // in this method.
        metaInfos.add(new ExtensionMetaInfo("ariver", TitleBarExtension.class.getName(), Arrays.asList(PageShowPoint.class.getName(), PageHidePoint.class.getName(), PageResumePoint.class.getName(), PagePausePoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", AuthGuideExtension.class.getName(), Arrays.asList(PermissionGuildePoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", IgnorePermissionPointImpl.class.getName(), Arrays.asList(IgnorePermissionPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", BridgeAccessExtension.class.getName(), Collections.singletonList(BridgeAccessPoint.class.getName()), App.class));
        metaInfos.add(new ExtensionMetaInfo("ariver", MtopExtensionImpl.class.getName(), Collections.singletonList(MtopExtensionPoint.class.getName())));
        // AppLifecycleExtension is registered for nineteen points: page init through destroy, page
        // back and back-pressed, app start through exit, engine init failure and window push. It
        // is scoped with App.class.
        metaInfos.add(new ExtensionMetaInfo("ariver", AppLifecycleExtension.class.getName(), Arrays.asList(PageInitPoint.class.getName(),
                PageEnterPoint.class.getName(), PageExitPoint.class.getName(), PageShowPoint.class.getName(),
                PageHidePoint.class.getName(), PageResumePoint.class.getName(), PagePausePoint.class.getName(),
                PageBackPoint.class.getName(), PageDestroyPoint.class.getName(), BackPressedPoint.class.getName(),
                AppStartPoint.class.getName(), AppLoadPoint.class.getName(), AppRestartPoint.class.getName(), AppResumePoint.class.getName(),
                AppPausePoint.class.getName(), AppDestroyPoint.class.getName(), AppExitPoint.class.getName(), EngineInitFailedPoint.class.getName(), PushWindowPoint.class.getName()), App.class));
        metaInfos.add(new ExtensionMetaInfo("ariver", MiniProgramBridge.RestartAppExtension.class.getName(), Collections.singletonList(MiniProgramBridge.RestartAppPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", TriverLoadingController.DowngradeExtension.class.getName(), Collections.singletonList(TriverLoadingController.DowngradePoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", TriverOnLoadResultExtension.class.getName(), Collections.singletonList(AppOnLoadResultPoint.class.getName())));
        // This entry and the string-named ones after the optional manifests give the
        // implementation as a literal class name rather than through Class.getName(), so this file
        // holds no compile-time reference to those classes. WasmInitPoint shares
        // AppOnLoadResultPoint with TriverOnLoadResultExtension.
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.wasm.WasmInitPoint", Arrays.asList(AppOnLoadResultPoint.class.getName(), AppDestroyPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", TriverOnPreloadExtension.class.getName(), Collections.singletonList(OnPreloadPoint.class.getName())));
        // Each of the three V8 error handlers is registered for a single point and scoped with
        // App.class.
        metaInfos.add(new ExtensionMetaInfo("ariver", TriverV8ImportScriptErrorPoint.class.getName(), Collections.singletonList(V8ImportScriptErrorPoint.class.getName()), App.class));
        metaInfos.add(new ExtensionMetaInfo("ariver", TriverV8JSErrorPoint.class.getName(), Collections.singletonList(V8JSErrorPoint.class.getName()), App.class));
        metaInfos.add(new ExtensionMetaInfo("ariver", TriverV8SendMsgErrorPoint.class.getName(), Collections.singletonList(V8SendMessageErrorPoint.class.getName()), App.class));
        // The optional manifests' extensions are inserted here, between the class-referenced
        // entries above and the string-named ones below. In the final list they therefore sit in
        // the middle, not at the end as in the other two methods.
        for (RVManifest manifest : getManifest()) {
            metaInfos.addAll(manifest.getExtensions());
        }
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.embed.webview.WebViewInitPoint", Collections.singletonList(AppStartPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.embed.aicamera.AICameraInitPoint", Collections.singletonList(AppStartPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.embed.video.VideoInitPoint", Collections.singletonList(AppStartPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.tblive.TBLiveInitPoint", Collections.singletonList(AppStartPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.bundle.initpoint.TBUnityInitPoint", Collections.singletonList(AppStartPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.acetiny.miniapp.AceTinyExtension", Collections.singletonList(PageExitPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.map.MapInitPoint", Collections.singletonList(AppStartPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.embed.camera.CameraInitPoint", Collections.singletonList(AppStartPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.triver_render.view.input.InputInitPoint", Collections.singletonList(AppStartPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.triver_shop.weexview.EmbedWeexView", Arrays.asList(AppStartPoint.class.getName(), AppDestroyPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.triver_shop.tvideo.EmbedTVideo", Arrays.asList(AppStartPoint.class.getName(), AppDestroyPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.triver_shop.cache.OfficialPluginCache", Collections.singletonList(RenderInitPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.monitor.PageRealShowHidePointImpl", Collections.singletonList(PageRealShowHidePoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", BackGroundAudioBridgeExtension.class.getName(), Arrays.asList(AppDestroyPoint.class.getName(), AppPausePoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", "com.alibaba.triver.extensions.TriverBackKeyDownExtension", Collections.singletonList(BackKeyDownPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", AppxLoadExtension.class.getName(), Collections.singletonList(AppLoadInterceptorPoint.class.getName())));
        metaInfos.add(new ExtensionMetaInfo("ariver", TRiverFragmentLifecycleExtension.class.getName(), Collections.singletonList(RVFragmentLifeCyclePoint.class.getName()), App.class));
        metaInfos.add(new ExtensionMetaInfo("ariver", PageBackExtension.class.getName(), Arrays.asList(PageBackPoint.class.getName())));
        return metaInfos;
    }

    /**
     * This only delegates to the base manifest. Because the method is synchronized, concurrent
     * callers on the same instance run the base lookup one at a time.
     */
    @Nullable
    @Override
    public synchronized AccessController getAccessController() {
         return super.getAccessController() ;
    }


    /**
     * A DefaultRemoteController is created on the first call and that same instance is returned on
     * every later call.
     */
    @Override
    public @Nullable
    RemoteController getRemoteController() {
        if ( mRemoteController == null ) {
            mRemoteController = new DefaultRemoteController() ;
        }
        return mRemoteController ;
    }

    /**
     * Starts as null and is filled by getRemoteController on first use. Java allows an instance
     * field to be declared after the method that reads it.
     */
    private RemoteController mRemoteController = null ;

    /**
     * Adds one lazily built IRpcCaller bean to whatever the base class returns, starting from a
     * new list when the base returns null.
     */
    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        List<ServiceBeanManifest> list = super.getServiceBeans(extensionManager);
        if (list == null) {
            list = new ArrayList<>();
        }
        try {
            // RpcServiceHolder.get() is called inside the getter, so the RPC service is fetched
            // when get() is invoked, not when this list is made. The try covers only building this
            // entry. A Throwable there is logged as a warning with its stack trace, and the list
            // is returned without the entry.
            list.add(new ServiceBeanManifest(IRpcCaller.class, new RVProxy.LazyGetter<IRpcCaller>() {
                @Override
                public IRpcCaller get() {
                    MpaasRpcService rpcService = RpcServiceHolder.get();
                    return new DefaultRpcCallServerImpl(rpcService);
                }
            }));
        } catch (Throwable throwable) {
            RVLogger.w(Log.getStackTraceString(throwable));
        }
        return list;
    }

    /**
     * Loads the optional manifests once and keeps them in mManifests. The cache is kept even when
     * every class fails, so names that failed are not tried again for this instance.
     */
    private List<RVManifest> getManifest() {
        if (mManifests == null) {
            mManifests = new ArrayList<>();
            // Optional ability manifests are loaded by reflection
            for (String manifestCls : sManifestCls) {
                try {
                    // newInstance needs an accessible no-argument constructor. A missing class, a
                    // failing constructor, or a class that is not an RVManifest each throws, and
                    // the exception is caught below. For example, if two of the seven names are
                    // absent at run time, the list holds the other five in their array order.
                    RVManifest manifest = (RVManifest) Class.forName(manifestCls).newInstance();
                    mManifests.add(manifest);
                    RVLogger.d("generate enhance ability" + manifestCls);
                } catch (Throwable throwable) {
                    // The failure is logged together with the throwable, and the loop moves on to
                    // the next name.
                    RVLogger.e("generate enhance ability fail", throwable);
                }
            }
        }
        return mManifests;
    }
}
