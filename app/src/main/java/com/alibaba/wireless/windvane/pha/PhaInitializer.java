/*
 * Guarded by a process-wide flag, the code stores the application context and a PHAAdapter in
 * PHAGlobal, calls PHASDK.setup with AliConfigProvider, and then registers JS bridge plugins with
 * the WebView plugin manager. The adapter mixes library default handlers with app factories. Web
 * views are PhaWebViewAdapter wrappers, pre-rendered views come from PreRenderManager, and mtop
 * prefetch uses a single shared handler. The flag is set before setup starts and is never cleared,
 * so after a thrown error or an early return, later calls do nothing.
 */
package com.alibaba.wireless.windvane.pha;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.pha.devtools.WVDevTools;
import com.alibaba.wireless.zenlarex.pha.container.DefaultPHAJSApiHandler;
import com.alibaba.wireless.zenlarex.pha.jsbridge.PHABridge;
import com.alibaba.wireless.zenlarex.pha.preRender.PHAWVReporter;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager;
import com.alibaba.wireless.windvane.pha.preRender.TScheduleWVPlugin;
import com.alibaba.wireless.zenlarex.pha.view.TBDataSourceProvider;
import com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView;
import com.alibaba.wireless.windvane.pha.webview.PhaWebViewAdapter;
import com.taobao.pha.assets.DefaultAssetsHandler;
import com.taobao.pha.broadcast.DefaultBroadcastHandler;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.IDataSourceProviderFactory;
import com.taobao.pha.image.DefaultPhenixImageLoader;
import com.taobao.pha.monitor.DefaultMonitorHandler;
import com.taobao.pha.monitor.DefaultUserTrack;
import com.taobao.pha.network.DefaultNetworkHandler;
import com.taobao.pha.prefetch.DefaultTriverMtopPrefetchProxy;
import com.taobao.pha.prefetch.mtop.DefaultMtopPrefetchHandler;
import com.taobao.pha.storage.DefaultStorageHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-time setup of PHASDK with the app's adapters, followed by registration of the ZenlaRex
 * bridge plugins.
 */
public class PhaInitializer {
    private static final String TAG = "PHAInitializer";
    /**
     * Set by the first caller to win compareAndSet, whether or not setup then finishes.
     */
    private static final AtomicBoolean sHasInited = new AtomicBoolean(false);

    public static void init() {
        // Passes a null config map to the full overload.
        Application application = AppUtil.getApplication();
        init(application, null);
    }

    public static void init(final Application application, HashMap<String, Object> configMap) {
        // The application must be non-null, since it is dereferenced before any guard.
        String packageName = application.getPackageName();
        Log.e(TAG,"PHA V2 com.taobao.pha.tb.PHAInitializer process name:ProcessUtils.getProcessName() , pkg name:" + packageName + ", inited" + sHasInited.get());
        // This is a cheap early exit. When two threads both get past it, compareAndSet below lets
        // exactly one of them run setup.
        if(sHasInited.get()) {
            return;
        }

        if(sHasInited.compareAndSet(false, true)) {
            try {
                // If the SDK was already set up elsewhere, this returns with the flag set and
                // registers none of the plugins below.
                if(PHASDK.isInitialized()) {
                    return;
                }
                PHAGlobal.instance().setContext(application);
                PHAGlobal.instance().setAdapter(new PHAAdapter.Builder()
                                .setPHAEnvironmentOptions(getEnvironmentOptions())
                                .setImageLoader(new DefaultPhenixImageLoader())
                                .setAssetsHandler(new DefaultAssetsHandler())
                                .setWebViewFactory(new IWebViewFactory() {
                                    @Override
                                    public IWebView createWebView(Context context, String s, Map<String, Object> map) {
                                        // The URL and options are ignored, and each call returns a
                                        // new wrapper.
                                        return new PhaWebViewAdapter(context);
                                    }
                                }).setPageViewFactory(new IPageViewFactory() {
                                    @Override
                                    public IPageView createPageView(AppController appController, PageModel pageModel, String s, Map<String, Object> map) {
                                        return null;
                                    }
                                }).setPreRenderWebViewHandler(new IPreRenderWebViewHandler() {
                                    @Override
                                    public IWebView getPrerenderWebView(AppController appController, PageModel pageModel, String s, Map<String, String> headers) {
                                        // A null or empty page URL skips the lookup and yields
                                        // null. When PreRenderManager has a view for the URL, its
                                        // preload timings are reported to the controller's monitor
                                        // before the view is wrapped for reuse.
                                        String url = pageModel.getUrl();
                                        PHAWVUCWebView preRender = null;
                                        if (!TextUtils.isEmpty(url)) {
                                            preRender = PreRenderManager.getInstance().getPreRender(url, appController.getContext(), headers);
                                        }
                                        if (preRender != null) {
                                            appController.getMonitorController().reportPrerenderPerformance(preRender.mPreloadPageStartLoad, preRender.mPreloadStartLoad, preRender.mPreloadPageFinishedLoad, url);
                                            return new PhaWebViewAdapter(preRender);
                                        }
                                        return null;
                                    }
                                }).setDataPrefetchFactory(new IDataPrefetchFactory() {
                                    // Created lazily on the first mtop request and then returned
                                    // to every later caller. The null check has no lock around it.
                                    DefaultMtopPrefetchHandler mtopHandler = null;

                                    @Override
                                    public IDataPrefetchHandler createDataPrefetchHandler(String type) {
                                        // A null or empty type is treated as mtop, so "", null and
                                        // "mtop" all get the same instance, while any other type,
                                        // for example "foo", gets null.
                                        if (TextUtils.isEmpty(type) || "mtop".equals(type)) {
                                            if (mtopHandler == null) {
                                                mtopHandler = new DefaultMtopPrefetchHandler();
                                            }
                                            return mtopHandler;
                                        }
                                        return null;
                                    }

                                    @Override
                                    public IDataPrefetchProxy createDataPrefetchProxy(AppController appController, String type) {
                                        // Only "triverMtop" is supported, and each call builds a
                                        // new proxy bound to the given controller.
                                        if ("triverMtop".equals(type)) {
                                            return new DefaultTriverMtopPrefetchProxy(appController);
                                        }
                                        return null;
                                    }
                                }).setStorageHandler(new DefaultStorageHandler())
                                .setUserTrack(new DefaultUserTrack())
                                .setNetworkHandler(new DefaultNetworkHandler())
                                .setJSAPIHandler(new DefaultPHAJSApiHandler())
                                .setBroadcastHandler(new DefaultBroadcastHandler())
                                .setDowngradeHandler(new TBDowngradeHandler())
                                .setDataSourceProviderFactory(new IDataSourceProviderFactory() {
                                    @Override
                                    public DataSourceProvider instantiate(Uri uri, JSONObject jsonObject, JSONArray jsonArray) {
                                        // Each call builds a new provider from the URI and the two
                                        // JSON arguments.
                                        return new TBDataSourceProvider(uri, jsonObject, jsonArray);
                                    }
                                }).setMonitorHandler(new DefaultMonitorHandler())
                                .build());
                // Runs only after PHAGlobal holds both the context and the adapter.
                PHASDK.setup(application, new AliConfigProvider());
                WVPluginManager.registerPlugin("PHAJSBridge", PHABridge.class);
                // The same bridge class is registered under two names, so JS calls made to either
                // name reach PHABridge.
                WVPluginManager.registerPlugin("PHABridge", PHABridge.class);
                WVPluginManager.registerPlugin("WVReporter", PHAWVReporter.class);
                WVPluginManager.registerPlugin("TScheduleWVPlugin", TScheduleWVPlugin.class);

                WVPluginManager.registerPlugin("WVDevTools", WVDevTools.class);

                Log.e(TAG, "PHA V2 initialized succeed.");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static Map<String, String> getEnvironmentOptions() {
        // A new map is built on each call, holding the two fixed identity entries.
        Map<String, String> environmentOptions = new HashMap<>();
        environmentOptions.put("appGroup", "AliApp");
        environmentOptions.put("appName", "1688");
        return environmentOptions;
    }
}
