/*
 * Holds the pluggable handlers and factories for the PHA runtime as public fields, with getters
 * that fall back to defaults when a field is unset. getPageConfig and getBridgeApiHandler fall
 * back to process-wide static instances shared by every config and leave their own fields null.
 * getDataSourceProviderFactory and getPrefetchManager create a default on first use and store it
 * on this instance.
 */
package pha.config;

import androidx.annotation.NonNull;

import com.taobao.pha.core.IBroadcastHandler;
import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.IUserTrack;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.storage.IStorageHandler;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.core.utils.IDataSourceProviderFactory;

import java.util.Map;

public final class PhaRuntimeConfig {
  /**
   * The shared loader returned by getPageConfig for every config whose own pageConfig is null. It
   * is created lazily, without locking.
   */
  public static PhaBridgeScriptLoader sharedPageConfig;
  public static DefaultPullRefreshLayoutFactory sharedFactory;
  public static PhaStore sharedStore;
  /**
   * Volatile and written only while holding the lock on DefaultPHAJSApiHandler's class, so every
   * config without its own handler gets the same instance.
   */
  public static volatile IBridgeAPIHandler sharedBridgeHandler;

  public INetworkHandler networkHandler;
  public IBroadcastHandler broadcastHandler;
  public PhaBridgeScriptLoader pageConfig;
  public Map<String, String> properties;

  public IBridgeAPIHandler bridgeApiHandler;

  public IUserTrack userTrack;
  public IMonitorHandler monitorHandler;
  public IPageViewFactory pageViewFactory;
  public IWebViewFactory webViewFactory;
  public IDowngradeHandler downgradeHandler;
  public IStorageHandler storageHandler;
  public IImageLoader imageLoader;
  public IDataPrefetchFactory dataPrefetchFactory;
  public IPreRenderWebViewHandler preRenderWebViewHandler;

  public volatile IDataSourceProviderFactory dataSourceProviderFactory;

  // Prefetch
  public prefetch.PrefetchManager prefetchManager;

  public PhaRuntimeConfig() {
  }

  public final PhaBridgeScriptLoader getPageConfig() {
    PhaBridgeScriptLoader result = this.pageConfig;
    if (result == null) {
      PhaBridgeScriptLoader pageConfig;
      if (sharedPageConfig == null) {
        sharedPageConfig = new PhaBridgeScriptLoader();
      }

      pageConfig = sharedPageConfig;
      result = pageConfig;
    }

    return result;
  }

  @NonNull
   public final IDataSourceProviderFactory getDataSourceProviderFactory() {
    // Checked again inside the lock, so concurrent first calls share one factory.
    if (this.dataSourceProviderFactory == null) {
      synchronized (this) {
        if (this.dataSourceProviderFactory == null) {
          this.dataSourceProviderFactory = new DefaultDataSourceProviderFactory();
        }
      }
    }

    return this.dataSourceProviderFactory;
  }

  /**
   * 预加载管理器
   */
  public final prefetch.PrefetchManager getPrefetchManager() {
    // Created on the first call and kept on this instance, so later calls return the same manager.
    if (prefetchManager == null) {
      prefetchManager = new prefetch.PrefetchManager();
    }
    return prefetchManager;
  }

  @NonNull
  public final IBridgeAPIHandler getBridgeApiHandler() {
    IBridgeAPIHandler result;
    IBridgeAPIHandler shared;
    if (this.bridgeApiHandler == null) {
      // The class object serves as the lock, so first calls from different configs wait on each
      // other while the shared handler is being created.
      synchronized (com.alibaba.wireless.zenlarex.pha.container.DefaultPHAJSApiHandler.class) {
        if (sharedBridgeHandler == null) {
          sharedBridgeHandler = new com.alibaba.wireless.zenlarex.pha.container.DefaultPHAJSApiHandler();
        }

        shared = sharedBridgeHandler;
      }

      result = shared;
    } else {
      result = this.bridgeApiHandler;
    }

    return result;
  }
}
