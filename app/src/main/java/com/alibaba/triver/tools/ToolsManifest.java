/*
 * Supplies the plugin registration for the tools module: one lazily built ITriverToolsProxy, and
 * three extension entries that tie TRiverToolsExtension, MTOPExtension and
 * TriverToolsLifecycleExtension to the extension points they implement. The other manifest hooks
 * add nothing and return either an empty list or null.
 */
package com.alibaba.triver.tools;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.point.TriverAnalyticsPoint;
import com.alibaba.triver.tools.extension.IMtopExtension;
import com.alibaba.triver.tools.extension.MTOPExtension;
import com.alibaba.triver.tools.extension.TRiverToolsExtension;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable alongside RVManifest, but it holds no instance fields, so serializing it
 * carries no state.
 */
public class ToolsManifest implements RVManifest, Serializable {
    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
        Dog.watch(21, "com.alibaba.ariver:ariver-integration");
    }

    @Override
    public List<IProxyManifest> getProxies() {
        List<IProxyManifest> iProxyManifests = new ArrayList<>();
        // A new TriverToolsProxyImpl is built only inside the getter's get(), not while this list
        // is put together, and it is the only proxy entry returned.
        iProxyManifests.add(new LazyProxyManifest(ITriverToolsProxy.class, new RVProxy.LazyGetter<ITriverToolsProxy>() {
            @Override
            public ITriverToolsProxy get() {
                return new TriverToolsProxyImpl();
            }
        }));
        return iProxyManifests;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // Returns an empty, mutable list rather than null, so callers can iterate it without a
        // null check even though no bridge extensions are registered.
        return new ArrayList<>();
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        // Returns null instead of an empty list, so callers get no DSL list at all.
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return null;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // Each entry gives the scope "ariver", the implementing class and the extension point
        // interfaces it serves, all passed as getName() strings rather than class objects.
        List<ExtensionMetaInfo> list = new ArrayList<>();
        list.add(new ExtensionMetaInfo("ariver", TRiverToolsExtension.class.getName(), Arrays.asList(TriverAnalyticsPoint.class.getName())));
        list.add(new ExtensionMetaInfo("ariver", MTOPExtension.class.getName(), Arrays.asList(IMtopExtension.class.getName())));
        // The lifecycle extension serves four points: app start, activity-helper creation
        // finished, app destroy and app exit. It is the only entry given a fifth argument,
        // App.class.
        list.add(new ExtensionMetaInfo("ariver", TriverToolsLifecycleExtension.class.getName(), Arrays.asList(AppStartPoint.class.getName(), ActivityHelperOnCreateFinishedPoint.class.getName(), AppDestroyPoint.class.getName(), AppExitPoint.class.getName()), App.class));
        return list;
    }

    @Override
    @Nullable
    public RemoteController getRemoteController() {
        // No remote controller, access controller or embed views are provided, and all three
        // nullable hooks return null.
        return null;
    }

    @Nullable
    @Override
    public AccessController getAccessController() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }
}
