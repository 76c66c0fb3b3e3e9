/*
 * Process-wide singleton registry that holds the context, a background Handler, the main
 * PHAAdapter, a separate NSR adapter and container factory, and an init flag. Most accessors
 * delegate through the adapter to a sub-adapter or handler, returning null when any link is unset,
 * so callers must null-check results and install the adapter first. Monitors are the exception: a
 * built-in PHAMonitor with prefetch and tab-container handlers answers when the adapter supplies
 * none.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.nsr.INSRConfig;
import com.taobao.pha.core.nsr.INSRDataHandler;
import com.taobao.pha.core.nsr.INSRPageCacheHandler;
import com.taobao.pha.core.nsr.INSRResourceHandler;
import com.taobao.pha.core.nsr.INSRResultHandler;
import com.taobao.pha.core.nsr.NSRAdapter;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.prefetch.IPrefetchDataHandler;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.prefetch.PrefetchMonitorHandler;
import com.taobao.pha.core.rescache.IResCacheHandler;
import com.taobao.pha.core.rescache.ResCacheAdapter;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.tabcontainer.TabContainerMonitorHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class PHAGlobal {
    /**
     * As a compile-time constant string, this value is copied into classes that reference it, so
     * those classes must be rebuilt when it changes.
     */
    public static final String BUILD_VERSION = "1.8.3.0";

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    /**
     * The instance is created the first time SingleHolder is initialized, which happens on the
     * first call here; the JVM makes that class initialization thread-safe without explicit
     * locking.
     */
    public static PHAGlobal instance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Stored as given by setContext, so passing an Activity keeps that Activity referenced for as
     * long as the singleton lives.
     */
    private Context mContext;

    /**
     * Bound to the looper of the NativeSideRender thread started in the constructor, so work
     * posted here runs off the main thread one task at a time.
     */
    private Handler mHandler;

    /**
     * The adapter-based lookups below read this field on every call and keep no copy, so a
     * replaced adapter takes effect on the next lookup.
     */
    private PHAAdapter mAdapter;

    /**
     * The NSR adapter and the container factory are set beside the adapter, each null unless set.
     */
    private NSRAdapter mNSRAdapter;

    private IPHAContainerFactory mPHAContainerFactory;

    /**
     * Built-in monitor from the constructor; phaMonitor returns it only when the adapter is
     * missing or supplies no monitor.
     */
    private PHAMonitor mPHAMonitor;

    /**
     * Changed only through setInited; nothing in this class flips it on its own, including the
     * constructor and setAdapter.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);

    private boolean mEnableDebugHeader = false;

    public Context context() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Handler handler() {
        return mHandler;
    }

    public void setAdapter(PHAAdapter adapter) {
        this.mAdapter = adapter;
    }
    public PHAAdapter adapter() { return mAdapter; }

    public void setNSRAdapter(NSRAdapter nsrAdapter) {
        this.mNSRAdapter = nsrAdapter;
    }

    public void setPHAContainerFactory(IPHAContainerFactory factory) {
        this.mPHAContainerFactory = factory;
    }

    public void setInited(boolean inited) {
        mInited.set(inited);
    }

    public void configDebugHeader(boolean enable) {
        mEnableDebugHeader = enable;
    }

    public boolean isDebugHeaderEnable() {
        return mEnableDebugHeader;
    }

    public boolean inited() {
        return mInited.get();
    }

    /**
     * Prefers the adapter's monitor, which replaces the built-in one as a whole rather than per
     * handler. With no adapter set, this returns the built-in PHAMonitor, whose NSR and
     * resource-cache handlers are null.
     */
    public IPHAMonitor phaMonitor() {
        if (mAdapter != null && mAdapter.getMonitor() != null) {
            return mAdapter.getMonitor();
        }
        return mPHAMonitor;
    }

    /**
     * Because of the built-in fallback, resCacheMonitor and nsrMonitor are null unless the
     * adapter's monitor supplies them. The prefetch and tab-container monitors have built-in
     * defaults, but only while no adapter monitor is present.
     */
    public IPHAMonitorHandler resCacheMonitor() {
        if (phaMonitor() != null) {
            return phaMonitor().getResCacheMonitor();
        }
        return null;
    }

    public IPHAMonitorHandler nsrMonitor() {
        if (phaMonitor() != null) {
            return phaMonitor().getNSRMonitor();
        }
        return null;
    }

    public IPHAMonitorHandler tabContainerMonitor() {
        if (phaMonitor() != null) {
            return phaMonitor().getTabContainerMonitor();
        }
        return null;
    }

    public IPHAMonitorHandler prefetchDataMonitor() {
        if (phaMonitor() != null) {
            return phaMonitor().getPrefetchDataMonitor();
        }
        return null;
    }

    /**
     * No default assets handler exists here, so this returns null until an adapter is set.
     */
    public IPHAAssetsHandler assetsHandler() {
        if (mAdapter != null) {
            return mAdapter.getPHAAssetsHandler();
        }
        return null;
    }

    /**
     * The NSR lookups below go through this field, not mAdapter, so they return null until
     * setNSRAdapter is called, whatever main adapter is installed.
     */
    public NSRAdapter nsrAdapter() {
        return mNSRAdapter;
    }

    public INSRConfig nsrConfig() {
        if (nsrAdapter() != null) {
            return nsrAdapter().getConfig();
        }
        return null;
    }

    public INSRPageCacheHandler nsrPageCacheHandler() {
        if (nsrAdapter() != null) {
            return nsrAdapter().getPageCacheHandler();
        }
        return null;
    }

    public INSRDataHandler nsrDataHandler() {
        if (nsrAdapter() != null) {
            return nsrAdapter().getDataHandler();
        }
        return null;
    }

    public INSRResourceHandler nsrResourceHandler() {
        if (nsrAdapter() != null) {
            return nsrAdapter().getResourceHandler();
        }
        return null;
    }

    public INSRResultHandler nsrResultHandler() {
        if (nsrAdapter() != null) {
            return nsrAdapter().getResultHandler();
        }
        return null;
    }

    /**
     * This is the first link of a two-level chain; resCacheHandler returns null if either the
     * adapter or its resource-cache adapter is null.
     */
    public ResCacheAdapter resCacheAdapter() {
        if (mAdapter != null) {
            return mAdapter.getResCacheAdapter();
        }
        return null;
    }

    public IResCacheHandler resCacheHandler() {
        if (resCacheAdapter() != null) {
            return resCacheAdapter().getHandler();
        }
        return null;
    }

    public PrefetchDataAdapter prefetchDataAdapter() {
        if (mAdapter != null) {
            return mAdapter.getPrefetchDataAdapter();
        }
        return null;
    }

    public PHAContainerAdapter phaContainerAdapter() {
        if (mAdapter != null) {
            return mAdapter.getPHAContainerAdapter();
        }
        return null;
    }

    /**
     * Returns whatever setPHAContainerFactory stored, independent of the adapter.
     */
    public IPHAContainerFactory phaContainerFactory() {
        return mPHAContainerFactory;
    }

    public TabContainerAdapter tabContainerAdapter() {
        if (mAdapter != null) {
            return mAdapter.getTabContainerAdapter();
        }
        return null;
    }

    public ITabContainerConfig tabContainerConfig() {
        if (tabContainerAdapter() != null) {
            return tabContainerAdapter().getConfig();
        }
        return null;
    }

    /**
     * Resolves the adapter, then the container adapter, then the user-track handler; a null at any
     * level ends the chain with null.
     */
    public IUserTrack phaContainerUserTrackHandler() {
        if (phaContainerAdapter() != null) {
            return phaContainerAdapter().getUserTrack();
        }
        return null;
    }

    /**
     * Unlike its siblings, this keeps the sub-adapter in a local, so the adapter getter runs once
     * per call instead of twice.
     */
    public IPrefetchDataHandler prefetchDataHandler() {
        PrefetchDataAdapter adapter = prefetchDataAdapter();
        if (adapter != null) {
            return adapter.getHandler();
        }
        return null;
    }

    /**
     * The log, logger, JS engine and image-loader handlers come straight from the adapter, with no
     * fallback when it is unset.
     */
    public ILogHandler logHandler() {
        if (mAdapter != null) {
            return mAdapter.getLogHandler();
        }
        return null;
    }

    public IPHALoggerHandler loggerHandler() {
        if (mAdapter != null) {
            return mAdapter.getPHALoggerHandler();
        }
        return null;
    }

    public IJSEngineHandler jsEngineHandler() {
        if (mAdapter != null) {
            return mAdapter.getJSEngineHandler();
        }
        return null;
    }

    public IImageLoader imageLoader() {
        if (mAdapter != null) {
            return mAdapter.getImageLoader();
        }
        return null;
    }

    /**
     * Runs once, from SingleHolder's static initializer. The started thread is never quit, so its
     * looper lasts for the life of the process.
     */
    private PHAGlobal() {
        HandlerThread thread = new HandlerThread("NativeSideRender");
        thread.start();
        mHandler = new Handler(thread.getLooper());

        // Only prefetch and tab-container monitors are built in; the NSR and resource-cache
        // handlers are left null.
        mPHAMonitor = new PHAMonitor.Builder()
            .setPrefetchDataMonitor(new PrefetchMonitorHandler())
            .setTabContainerMonitor(new TabContainerMonitorHandler())
            .build();
    }

    private static final class SingleHolder {
        private static final PHAGlobal INSTANCE;

        static {
            Dog.watch(254, "com.taobao.android:pha-core");
            // Static initializer statements run in order, so the Dog.watch call above runs before
            // this constructor.
            INSTANCE = new PHAGlobal();
        }
    }
}
