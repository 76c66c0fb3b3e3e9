/*
 * Holds the pluggable handlers and factories the PHA container reads, filled through the nested
 * Builder and then read through getters. Most getters return exactly what was set, which may be
 * null. A few fall back to defaults instead: the assets handler, pull-refresh factory, JS API
 * handler and built-in script interceptor each share one static default across all adapters,
 * created on first need, and the Builder setter for each clears that static default. The data
 * source provider factory and the DevToolsHandler are instead created lazily per adapter and then
 * kept.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.concurrent.IThreadHandler;
import com.taobao.pha.core.devtools.DevToolsHandler;
import com.taobao.pha.core.devtools.IDevToolsLoggerHandler;
import com.taobao.pha.core.export.IProgressBarFactory;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler;
import com.taobao.pha.core.manifest.IManifestPreProcessor;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.ISsrFilterHandler;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.rescache.ResCacheAdapter;
import com.taobao.pha.core.storage.IStorageHandler;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.ui.view.IH5WebViewFactory;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.IDataSourceProviderFactory;

import java.util.Map;

public class PHAAdapter {

    /**
     * Volatile, as are the thread handler, data source provider factory and progress bar factory,
     * so a value written on one thread is seen by readers on others.
     */
    private volatile ISsrFilterHandler mSsrFilterHandler;
    private IWebViewFactory mWebViewFactory;
    private ILogHandler mLogHandler;
    private IMonitorHandler mMonitorHandler;
    /**
     * Holds the caller's map itself, so later changes to that map show through getEnvOptions.
     */
    private Map<String, String> mEnvOptions;
    private IImageLoader mImageLoader;
    private IBuiltInLibraryInterceptor mBuiltInScriptInterceptor;
    private IPageViewFactory mPageViewFactory;
    private IDataPrefetchFactory mDataPrefetchFactory;
    private INetworkHandler mNetworkHandler;
    private IStorageHandler mStorageHandler;
    private IManifestPreProcessor mManifestPreProcessor;
    private IPreRenderWebViewHandler mPreRenderWebViewHandler;
    private volatile IDataSourceProviderFactory mDataSourceProviderFactory;

    /**
     * Read through getProgressBarFactory with no fallback, so it stays null unless
     * setProgressBarFactory ran.
     */
    private volatile IProgressBarFactory mProgressBarFactory;

    /**
     * Returns the set factory, or on a call with none set installs one for this adapter that wraps
     * the uri and JSON object in a DataSourceProvider.
     */
    public IDataSourceProviderFactory getDataSourceProviderFactory() {
        if (mDataSourceProviderFactory == null) {
            synchronized (this) {
                mDataSourceProviderFactory = new IDataSourceProviderFactory() {
                    @Override
                    public DataSourceProvider instantiate(Uri uri, JSONObject object, JSONArray array) {
                        return new DataSourceProvider(uri, object);
                    }
                };
            }
        }
        return mDataSourceProviderFactory;
    }

    public ISsrFilterHandler getSsrFilterHandler() {
        return mSsrFilterHandler;
    }

    /**
     * 获取线程处理
     */
    public IThreadHandler getThreadHandler() {
        return mThreadHandler;
    }

    private volatile IThreadHandler mThreadHandler;

    public IPreRenderWebViewHandler getPreRenderWebViewHandler() {
        return mPreRenderWebViewHandler;
    }

    public IDevToolsLoggerHandler getDevToolsLoggerHandler() {
        return mDevToolsLoggerHandler;
    }

    /**
     * Set through setDevToolsLogger; a separate object from the lazily created DevToolsHandler
     * below.
     */
    private IDevToolsLoggerHandler mDevToolsLoggerHandler;
    private DevToolsHandler mDevToolsHandler;

    public IPageViewFactory getPageViewFactory() {
        return mPageViewFactory;
    }

    public IDataPrefetchFactory getDataPrefetchFactory() {
        return mDataPrefetchFactory;
    }

    public IStorageHandler getStorageHandler() {
        return mStorageHandler;
    }

    public IUserTrack getUserTrack() {
        return mUserTrack;
    }

    private IUserTrack mUserTrack;
    private AssetsHandler mAssetsHandler;
    /**
     * Static, so one default handler is shared by every adapter that has no handler of its own;
     * Builder.setAssetsHandler(AssetsHandler) sets it back to null.
     */
    private static AssetsHandler sDefaultAssetsHandler;

    /**
     * With no instance handler, returns the shared default, creating a plain AssetsHandler if none
     * exists yet; e.g. after another builder clears the default, the next call here builds a fresh
     * one.
     */
    public AssetsHandler getAssetsHandler() {
        if (mAssetsHandler == null) {
            if (sDefaultAssetsHandler == null) {
                sDefaultAssetsHandler = new AssetsHandler();
            }
            return sDefaultAssetsHandler;
        }
        return mAssetsHandler;
    }

    public INetworkHandler getNetworkHandler() {
        return mNetworkHandler;
    }

    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    /**
     * Returns the factory set by setH5WebViewFactory, kept apart from the one getWebViewFactory
     * returns.
     */
    public IH5WebViewFactory getWebViewH5Legacy() {
        return mH5WebViewFactory;
    }

    private IH5WebViewFactory mH5WebViewFactory;

    private IPageViewFactory mPageViewFactoryWrapper;
    private IPullRefreshLayout.IPullRefreshLayoutFactory mPullRefreshLayoutFactory;
    private static IPullRefreshLayout.IPullRefreshLayoutFactory sDefaultPullRefreshLayoutFactory;
    private IBridgeAPIHandler mJSAPIHandler;
    /**
     * Written under the DefaultAPIHandler class lock in getJSAPIHandler, and volatile so the
     * handler created there is seen fully built by other threads.
     */
    private static volatile IBridgeAPIHandler sDefaultJSAPIHandler;

    /**
     * The default factory ignores the PageModel and gives each call a new DefaultPullRefreshLayout
     * for the context; the factory itself is one static instance shared by adapters without their
     * own.
     */
    public IPullRefreshLayout.IPullRefreshLayoutFactory getPullRefreshLayoutFactory() {
        if (mPullRefreshLayoutFactory == null) {
            if (sDefaultPullRefreshLayoutFactory == null) {
                sDefaultPullRefreshLayoutFactory = new IPullRefreshLayout.IPullRefreshLayoutFactory() {
                    @Override
                    public IPullRefreshLayout createPullRefreshLayout(Context context, PageModel pageModel) {
                        return new DefaultPullRefreshLayout(context);
                    }
                };
            }
            return sDefaultPullRefreshLayoutFactory;
        }
        return mPullRefreshLayoutFactory;
    }

    /**
     * The null check on the shared default runs inside the lock on DefaultAPIHandler.class, so
     * concurrent first calls create a single DefaultAPIHandler.
     */
    public IBridgeAPIHandler getJSAPIHandler() {
        if (mJSAPIHandler == null) {
            synchronized (DefaultAPIHandler.class) {
                if (sDefaultJSAPIHandler == null) {
                    sDefaultJSAPIHandler = new DefaultAPIHandler();
                }
            }
            return sDefaultJSAPIHandler;
        }
        return mJSAPIHandler;
    }


    public IBroadcastHandler getBroadcastHandler() {
        return mBroadcastHandler;
    }

    private IBroadcastHandler mBroadcastHandler;

    public Map<String, String> getEnvOptions() {
        return mEnvOptions;
    }

    public ILogHandler getLogHandler() {
        return mLogHandler;
    }

    public IMonitorHandler getMonitorHandler() {
        return mMonitorHandler;
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public IDowngradeHandler getDowngradeHandler() {
        return mDowngradeHandler;
    }

    public IPackageResourceHandler getPackageResourceHandler() {
        return mPackageResourceHandler;
    }

    private IDowngradeHandler mDowngradeHandler;

    private IPackageResourceHandler mPackageResourceHandler;

    /**
     * Unlike most handlers, the downgrade and package resource handlers can also be replaced on a
     * built adapter through these instance setters.
     */
    public void setDowngradeHandler(IDowngradeHandler mDowngradeHandler) {
        this.mDowngradeHandler = mDowngradeHandler;
    }

    public void setPackageResourceHandler(IPackageResourceHandler mPackageResourceHandler) {
        this.mPackageResourceHandler = mPackageResourceHandler;
    }

    /**
     * Same fallback as getAssetsHandler: a shared DefaultBuiltInLibraryInterceptor, created on
     * first need and cleared by the Builder setter.
     */
    public IBuiltInLibraryInterceptor getBuiltInScriptInterceptor() {
        if (mBuiltInScriptInterceptor == null) {
            if (sDefaultBuiltInScriptInterceptor == null) {
                sDefaultBuiltInScriptInterceptor = new DefaultBuiltInLibraryInterceptor();
            }
            return sDefaultBuiltInScriptInterceptor;
        }
        return mBuiltInScriptInterceptor;
    }

    /**
     * Created on first call and kept for this adapter; there is no setter, so every caller of one
     * adapter gets the same DevToolsHandler.
     */
    public DevToolsHandler getDevToolsHandler() {
        if (mDevToolsHandler == null) {
            mDevToolsHandler = new DevToolsHandler();
        }
        return mDevToolsHandler;
    }

    private ILocaleHandler mLocaleHandler;

    public ILocaleHandler getLocaleHandler() {
        return mLocaleHandler;
    }

    public IManifestPreProcessor getManifestPreProcessor() {
        return mManifestPreProcessor;
    }

    /**
     * Shared default for getBuiltInScriptInterceptor; setBuiltInScriptInterceptor resets it to
     * null.
     */
    private static IBuiltInLibraryInterceptor sDefaultBuiltInScriptInterceptor;

    public IProgressBarFactory getProgressBarFactory() {
        return mProgressBarFactory;
    }

    // The handlers of the container generation that PHAGlobal serves (NSR, resource cache,
    // tab and page containers); each is null unless set.
    private IPHAMonitor mMonitor;
    /**
     * Set by the setAssetsHandler overload that takes an IPHAAssetsHandler; it is separate from
     * mAssetsHandler and has no default.
     */
    private IPHAAssetsHandler mPHAAssetsHandler;
    private IWorkerHandler mWorkerHandler;
    private ILoadCallbackHandler mLoadCallbackHandler;
    private ResCacheAdapter mResCacheAdapter;
    private PrefetchDataAdapter mPrefetchDataAdapter;
    private PHAContainerAdapter mPHAContainerAdapter;
    private TabContainerAdapter mTabContainerAdapter;
    private IPHALoggerHandler mPHALoggerHandler;
    private IJSEngineHandler mJSEngineHandler;

    public IPHAMonitor getMonitor() {
        return mMonitor;
    }

    public IPHAAssetsHandler getPHAAssetsHandler() {
        return mPHAAssetsHandler;
    }

    public IWorkerHandler getWorkerHandler() {
        return mWorkerHandler;
    }

    /** Told when a page starts loading, for the load performance record; null unless set. */
    public ILoadCallbackHandler getLoadCallbackHandler() {
        return mLoadCallbackHandler;
    }

    private ITabContainerHandler mTabContainerHandler;

    /** The app's hooks into the tab container activities; null when none were set. */
    public ITabContainerHandler getTabContainerHandler() {
        return mTabContainerHandler;
    }

    public ResCacheAdapter getResCacheAdapter() {
        return mResCacheAdapter;
    }

    public PrefetchDataAdapter getPrefetchDataAdapter() {
        return mPrefetchDataAdapter;
    }

    public PHAContainerAdapter getPHAContainerAdapter() {
        return mPHAContainerAdapter;
    }

    public TabContainerAdapter getTabContainerAdapter() {
        return mTabContainerAdapter;
    }

    public IPHALoggerHandler getPHALoggerHandler() {
        return mPHALoggerHandler;
    }

    public IJSEngineHandler getJSEngineHandler() {
        return mJSEngineHandler;
    }

    /**
     * Creates one adapter up front; every setter writes straight into it and returns this for
     * chaining, and build hands out that same object, not a copy, so setters called after build
     * still change the adapter already in use.
     */
    public static class Builder {
        private final PHAAdapter mAdapter;

        public Builder() {
            this.mAdapter = new PHAAdapter();
        }

        public Builder setSsrFilterHandler(ISsrFilterHandler mSsrFilterHandler) {
            this.mAdapter.mSsrFilterHandler = mSsrFilterHandler;
            return this;
        }

        public Builder setMonitorHandler(IMonitorHandler handler) {
            this.mAdapter.mMonitorHandler = handler;
            return this;
        }

        /**
         * Also clears the static default, which affects every adapter: one built earlier without
         * its own handler gets a newly created default on its next getAssetsHandler call.
         */
        public Builder setAssetsHandler(AssetsHandler assetsHandler) {
            this.mAdapter.mAssetsHandler = assetsHandler;
            sDefaultAssetsHandler = null;
            return this;
        }

        /**
         * Overload chosen by the argument's static type; it fills the IPHAAssetsHandler slot and
         * leaves the AssetsHandler and its static default alone.
         */
        public Builder setAssetsHandler(IPHAAssetsHandler assetsHandler) {
            this.mAdapter.mPHAAssetsHandler = assetsHandler;
            return this;
        }

        public Builder setWorkerHandler(IWorkerHandler workerHandler) {
            this.mAdapter.mWorkerHandler = workerHandler;
            return this;
        }

        public Builder setLoadCallbackHandler(ILoadCallbackHandler loadCallbackHandler) {
            this.mAdapter.mLoadCallbackHandler = loadCallbackHandler;
            return this;
        }

        public Builder setTabContainerHandler(ITabContainerHandler tabContainerHandler) {
            this.mAdapter.mTabContainerHandler = tabContainerHandler;
            return this;
        }

        public Builder setPrefetchDataAdapter(PrefetchDataAdapter prefetchDataAdapter) {
            this.mAdapter.mPrefetchDataAdapter = prefetchDataAdapter;
            return this;
        }

        public Builder setPHAEnvironmentOptions(Map<String, String> pairs) {
            this.mAdapter.mEnvOptions = pairs;
            return this;
        }


        public Builder setLogHandler(ILogHandler logHandler) {
            this.mAdapter.mLogHandler = logHandler;
            return this;
        }

        public Builder setImageLoader(IImageLoader imageLoader) {
            this.mAdapter.mImageLoader = imageLoader;
            return this;
        }


        /**
         * Clears the shared default interceptor, as setAssetsHandler does for its default.
         */
        public Builder setBuiltInScriptInterceptor(IBuiltInLibraryInterceptor scriptInterceptor) {
            this.mAdapter.mBuiltInScriptInterceptor = scriptInterceptor;
            sDefaultBuiltInScriptInterceptor = null;
            return this;
        }

        public Builder setWebViewFactory(IWebViewFactory factory) {
            this.mAdapter.mWebViewFactory = factory;
            return this;
        }

        public Builder setH5WebViewFactory(IH5WebViewFactory factory) {
            this.mAdapter.mH5WebViewFactory = factory;
            return this;
        }


        public Builder setDataPrefetchFactory(IDataPrefetchFactory factory) {
            this.mAdapter.mDataPrefetchFactory = factory;
            return this;
        }

        /**
         * Passing null here leaves getPullRefreshLayoutFactory to build a new shared default,
         * since the static one was just cleared.
         */
        public Builder setPullRefreshLayoutFactory(IPullRefreshLayout.IPullRefreshLayoutFactory factory) {
            this.mAdapter.mPullRefreshLayoutFactory = factory;
            sDefaultPullRefreshLayoutFactory = null;
            return this;
        }


        public Builder setNetworkHandler(INetworkHandler networkHandler) {
            this.mAdapter.mNetworkHandler = networkHandler;
            return this;
        }

        public Builder setStorageHandler(IStorageHandler storageHandler) {
            this.mAdapter.mStorageHandler = storageHandler;
            return this;
        }

        public Builder setDowngradeHandler(IDowngradeHandler downgradeHandler) {
            this.mAdapter.mDowngradeHandler = downgradeHandler;
            return this;
        }

        public Builder setPackageResourceHandler(IPackageResourceHandler packageResourceHandler) {
            this.mAdapter.mPackageResourceHandler = packageResourceHandler;
            return this;
        }

        public Builder setUserTrack(IUserTrack userTrack) {
            this.mAdapter.mUserTrack = userTrack;
            return this;
        }

        /**
         * Clears the shared DefaultAPIHandler; a later getJSAPIHandler on an adapter without its
         * own handler creates a new one.
         */
        public Builder setJSAPIHandler(IBridgeAPIHandler jsApiHandler) {
            this.mAdapter.mJSAPIHandler = jsApiHandler;
            sDefaultJSAPIHandler = null;
            return this;
        }

        public Builder setBroadcastHandler(IBroadcastHandler broadcastHandler) {
            this.mAdapter.mBroadcastHandler = broadcastHandler;
            return this;
        }

        public Builder setPageViewFactory(IPageViewFactory factory) {
            this.mAdapter.mPageViewFactory = factory;
            return this;
        }

        public Builder setPreRenderWebViewHandler(IPreRenderWebViewHandler preRenderWebViewHandler) {
            this.mAdapter.mPreRenderWebViewHandler = preRenderWebViewHandler;
            return this;
        }

        /**
         * Stores the handler getThreadHandler returns; no default exists, so it stays null unless
         * set.
         */
        public Builder setThreadHandler(IThreadHandler handler) {
            this.mAdapter.mThreadHandler = handler;
            return this;
        }


        public Builder setLocaleHandler(ILocaleHandler localeHandler) {
            this.mAdapter.mLocaleHandler = localeHandler;
            return this;
        }

        public Builder setDevToolsLogger(IDevToolsLoggerHandler loggerHandler) {
            this.mAdapter.mDevToolsLoggerHandler = loggerHandler;
            return this;
        }

        /**
         * A non-null factory set here stands in place of the lazy default, so
         * getDataSourceProviderFactory builds none for this adapter.
         */
        public Builder setDataSourceProviderFactory(IDataSourceProviderFactory factory) {
            this.mAdapter.mDataSourceProviderFactory = factory;
            return this;
        }

        public Builder setManifestPreProcessor(IManifestPreProcessor manifestPreProcessor) {
            this.mAdapter.mManifestPreProcessor = manifestPreProcessor;
            return this;
        }

        public Builder setProgressBarFactory(IProgressBarFactory progressBarFactory) {
            this.mAdapter.mProgressBarFactory = progressBarFactory;
            return this;
        }

        /**
         * Returns the builder's single adapter; calling build twice gives the same object.
         */
        public PHAAdapter build() {
            return this.mAdapter;
        }

    }
}
