/*
 * Holds the in-memory set of plugin packages and a map from page keys to default plugin appKeys,
 * both filled from an IPkgDataFetcher and read by the lookup methods near the end. The constructor
 * hooks login events and home-screen resumes so that a login reloads the data, a weed-out clears
 * it, and a later resume refetches once the data is five minutes old. fetchPlugins is the central
 * path: it asks the fetcher, drops results meant for another user, replaces both collections when
 * the fetcher reports a change, and then notifies the caller. updatePlugin wraps fetchPlugins with
 * a small retry loop, while updateSinglePlugin loads one plugin off-thread and merges it by
 * appKey. Each collection is locked on its own monitor wherever it is read or written.
 */
package com.alibaba.wireless.plugin.pkg;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.plugin.pkg.home.HomeListener;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import android.taobao.windvane.jsbridge.b_2;

import app.home2.HomeManager2;
import app.selvelix.SelvelixPluginManager;
import logging.GlobalFlags;
import logging.TaskExecutor2;
import com.alibaba.wireless.plugin.pkg.util.PluginMaUtil;
import com.alibaba.wireless.plugin.pkg.util.PkgUtil;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PluginPkgManager implements IPkgMgr {
  // for plugin
  public IPkgMgr.UpdateCallback updateCallback;
  /**
   * Set only when a fetch reports changed data, so it stays 0 until the first such fetch;
   * retryUpdate reads 0 as meaning nothing has been loaded yet.
   */
  public volatile long lastUpdateTime;
  /**
   * Keeps updatePlugin to one retry chain at a time; it is cleared when a fetch succeeds or when
   * retries stop.
   */
  public volatile boolean updating = false;
  /**
   * Counts the failures in the current updatePlugin chain and is reset to 0 whenever a new chain
   * starts.
   */
  public int retryCount;
  /**
   * Raw map from a page key to a plugin appKey; getDefaultPlugin casts its values to String.
   */
  public final HashMap defaultPluginMap;
  public final ArrayList plugins;
  public IPkgDataFetcher dataFetcher;
  // for user session
  public final AliMemberService memberService;
  /**
   * Taken at construction and on each login success, and nulled by clearCache; while it is null or
   * empty, isUserMatched accepts any returned user id.
   */
  public String userId;
  // for singleton
  public static PluginPkgManager instance = null;

  public PluginPkgManager() {
    defaultPluginMap = new HashMap();
    plugins = new ArrayList();
    // add user listener
    memberService = ServiceLocator.get(AliMemberService.class);
    userId = memberService.getUserId();
    // A login success fetches again with the stored updateCallback, so a user switch refreshes the
    // data; a weed-out drops the cache; failure and cancel do nothing.
    memberService.addLoginListener(new LoginListener() {
      @Override
      public final void success() {
        // 保存用户id
        userId = memberService.getUserId();
        // 更新插件
        reloadPlugins(PluginPkgManager.this);
      }

      @Override
      public final void failured() {}

      @Override
      public final void cancel() {
      }

      @Override
      public final void weedout() {
        // 清除本地缓存的插件信息
        clearCache(PluginPkgManager.this);
      }

      @Override
      public final boolean isOnlyCallback() {
        return false;
      }
    });
    // add home listener
    HomeManager2.getInstance().addListener(new HomeListener() {
      @Override
      public final void onCreate() {

      }

      @Override
      public final void onAfterSplash() {
      }

      @Override
      public final void onResume(boolean firstLaunch) {
        // Skips the first launch, so the expiry check runs only on later resumes.
        if (!firstLaunch) {
          // 再次打开后，如果超过5分钟，才会触发更新
          refreshIfExpired(PluginPkgManager.this);
        }
      }

      @Override
      public final void onPause() {
      }

      @Override
      public final void onDestory() {
      }

    });
  }

  public static void refreshIfExpired(PluginPkgManager manager) {
    // 5 * 60 * 1000 = 300000 ms; with lastUpdateTime at T, a resume at T+200000 does nothing and
    // one at T+300000 fetches with no callback; while lastUpdateTime is 0, every later resume
    // fetches.
    if ((System.currentTimeMillis() - manager.lastUpdateTime) >= 5 * 60 * 1000) {
      manager.fetchPlugins(null);
    }
  }

  public static void reloadPlugins(PluginPkgManager manager) {
    // Uses whatever setUpdateCallback stored, which may still be null.
    manager.fetchPlugins(manager.updateCallback);
  }

  public static void clearCache(PluginPkgManager manager) {
    // With userId null, the next fetch result is accepted for any user; lastUpdateTime is left as
    // it was, so the expiry timer does not restart.
    manager.userId = null;
    // remove default config
    synchronized (manager.defaultPluginMap) {
      manager.defaultPluginMap.clear();
    }
    // remove plugins
    synchronized (manager.plugins) {
      manager.plugins.clear();
    }
  }

  public static boolean isValidPlugin(PluginPkgManager manager, PluginInfo pluginInfo) {
    boolean avail = false;
    // A plugin counts as valid when it is non-null, has a non-empty appKey, version and assets
    // root URL, and has at least one page.
    if (pluginInfo != null &&
            !TextUtils.isEmpty(pluginInfo.getAppKey()) &&
            !TextUtils.isEmpty(pluginInfo.getVersion()) &&
            pluginInfo.getPages() != null && pluginInfo.getPages().size() != 0 &&
            !TextUtils.isEmpty(pluginInfo.getAssetsRootUrl())) {
      avail = true;
    }
    return avail;
  }

  public static PluginPkgManager getInstance() {
    if (instance == null) {
      synchronized (PluginPkgManager.class) {
        if (instance == null) {
          instance = new PluginPkgManager();
        }
      }
    }
    return instance;
  }

  /************************************
   * implement for IPkgMgr
   ***********************************/
  @Override
  public final void setDataFecher(IPkgDataFetcher pkgDataFetcher) {
    dataFetcher = pkgDataFetcher;
  }

  @Override
  public final void setPluginInfo(PluginInfo pluginInfo) {
    if (pluginInfo == null) {
      return;
    }
    // Removes every stored entry whose appKey matches case-insensitively and then appends the new
    // one, so a stored "Foo" is replaced by a new "foo" at the end of the list; each stored entry
    // needs a non-null appKey here.
    synchronized (plugins) {
      Iterator it = plugins.iterator();
      while (it.hasNext()) {
        PluginInfo info = (PluginInfo) it.next();
        if (info.getAppKey().equalsIgnoreCase(pluginInfo.getAppKey())) {
          it.remove();
        }
      }
      plugins.add(pluginInfo);
    }
  }

  public static boolean isUserMatched(PluginPkgManager manager, String targetUserId) {
    // A local id must equal the returned id exactly and case-sensitively, so a null retUserId
    // fails while a local id is set.
    if (!TextUtils.isEmpty(manager.userId)) {
      return manager.userId.equals(targetUserId);
    }
    return true;
  }

  public final void fetchPlugins(final IPkgMgr.UpdateCallback updateCallback) {
    // Needs a fetcher set through setDataFecher and a logged-in member; otherwise the failure with
    // code 5 is posted through Handler_ rather than called inline.
    if (dataFetcher != null && memberService.isLogin()) {
      dataFetcher.updatePlugin(new IPkgDataFetcher.IPkgFetcherCallback() {
        @Override
        public final void onPluginDataArrive(boolean changed,
                                             String retUserId, Map<String, String> defaultPlugins,
                                             List<PluginInfo> pluginInfoList) {
          // 判定是否是当前用户赛选出来的插件
          if (!isUserMatched(PluginPkgManager.this, retUserId)) {
            // 用户不匹配，原始更新失效
            if (updateCallback != null) {
              updateCallback.onFaile(3, "用户信息不匹配");
            }
            return;
          }

          // When nothing changed, both collections and lastUpdateTime stay as they are, but
          // success is still reported below.
          if (changed) {
            lastUpdateTime = System.currentTimeMillis();
            // update: inner data
            synchronized (defaultPluginMap) {
              // The map is cleared before putAll so that keys absent from the new set disappear; a
              // null or empty input leaves it empty, and hasDefaultPlugin then returns false.
              defaultPluginMap.clear();
              if (defaultPlugins != null && defaultPlugins.size() > 0) {
                defaultPluginMap.putAll(defaultPlugins);
              }
            }
            synchronized (plugins) {
              plugins.clear();
              // 只添加格式正确的plugin
              if (pluginInfoList != null && pluginInfoList.size() > 0) {
                Iterator it = pluginInfoList.iterator();
                while (it.hasNext()) {
                  PluginInfo info = (PluginInfo) it.next();
                  // Entries that fail validation are dropped, with a toast in debuggable builds
                  // only.
                  if (isValidPlugin(PluginPkgManager.this, info)) {
                    plugins.add(info);
                  } else {
                    if (GlobalFlags.isDebuggable()) {
                      AppUtil.getApplication();
                      ToastUtils.showToastSafe(Toast.LENGTH_SHORT,
                              "插件信息不合法 " + (info == null ? "null" : info.getAppKey()), false);
                    }
                  }
                }
              }
              // rebuild internal data
              SelvelixPluginManager.getInstance().rebuildPlugins(plugins);
            }
          }
          if (updateCallback != null) {
            // onSuccess always receives null, whether or not the data changed.
            updateCallback.onSuccess(null);
          }
        }

        @Override
        public final void onFaile(int errCode, String errorMsg) {
          if (updateCallback != null) {
            updateCallback.onFaile(errCode, errorMsg);
          }
        }

      });
    } else {
      if (updateCallback != null) {
        Handler_.getHandler().post(new Runnable() {
          @Override
          public final void run() {
            updateCallback.onFaile(5, "用户未登录");
          }
        });
      }
    }
  }

  @Override
  public final void restore() {
  }

  @Override
  public final void save() {
  }

  @Override
  public final void updatePlugin() {
    // A call made while a chain is running returns at once and does nothing.
    if (updating) {
      return;
    }
    retryCount = 0;
    updating = true;
    retryUpdate();
  }

  public final void retryUpdate() {
    fetchPlugins(new UpdateCallback() {
      @Override
      public final void onSuccess(Object obj) {
        updating = false;
      }

      @Override
      public final void onFaile(int errCode, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
          errMsg = "加载用户插件信息失败";
        }
        if (GlobalFlags.isDebuggable()) {
          String message = b_2.e(errMsg, ", Retry : ").append(retryCount).toString();
          AppUtil.getApplication();
          ToastUtils.showToastSafe(Toast.LENGTH_SHORT, message, false);
        }
        retryCount += 1;
        // Retries only while no changed data has ever arrived, the member is still logged in and
        // fewer than three failures have occurred: failures 1 and 2 retry, and failure 3 stops the
        // chain, so there are at most three attempts. A not-logged-in failure also stops it,
        // because isLogin is false.
        if (lastUpdateTime <= 0 && memberService.isLogin()
                && retryCount < 3) {
          // 没有本地缓存；并且登录了；并且重试次数未超限
          retryUpdate();
        } else {
          updating = false;
        }
      }
    });
  }

  @Override
  public final void setUpdateCallback(IPkgMgr.UpdateCallback updateCallback) {
    // 保存住回调，用于处理用户切换的情况
    this.updateCallback = updateCallback;
  }

  @Override
  public final void updatePluginGrayConfig(String config) {
    // dataFetcher must already be set via setDataFecher; after the config is passed on, the data
    // is refetched with no callback.
    dataFetcher.updatePluginGrayConfig(config);
    fetchPlugins(null);
  }

  @Override
  public final void updateSinglePlugin(final String assetsRootUrl, final String appKey,
                                       final IPkgMgr.UpdateCallback updateCallback) {
    // 耗时操作，全部转线程
    TaskExecutor2.execute(new Runnable() {
      @Override
      public final void run() {
        final PluginInfo pluginInfo = PluginMaUtil.getPluginPkgInfoModel(
                AppUtil.getApplication().getApplicationContext(), appKey);
        if (pluginInfo == null) {
          if (updateCallback != null) {
            Handler_.getHandler().post(new Runnable() {
              @Override
              public final void run() {
                updateCallback.onFaile(0, "下载插件信息失败");
              }
            });
          }
          return;
        }

        if (!isValidPlugin(PluginPkgManager.this, pluginInfo)) {
          if (updateCallback != null) {
            // 插件信息不合法
            Handler_.getHandler().post(new Runnable() {
              @Override
              public final void run() {
                updateCallback.onFaile(1, "插件信息不合法");
              }
            });
          }
          return;
        }

        // 更新URL
        if (!TextUtils.isEmpty(assetsRootUrl)) {
          pluginInfo.setAssetsRootUrl(assetsRootUrl);
        }
        // make online
        PluginPkgManager.getInstance().setPluginInfo(pluginInfo);

        if (updateCallback != null) {
          Handler_.getHandler().post(new Runnable() {
            @Override
            public final void run() {
              updateCallback.onSuccess(pluginInfo);
            }
          });
        }
      }
    });
  }

  @Override
  public final boolean hasDefaultPlugin() {
    int size = 0;
    // Reads the size under the map lock, so a concurrent refresh cannot be seen half-done.
    if (defaultPluginMap != null) {
      synchronized (defaultPluginMap) {
        size = defaultPluginMap.size();
      }
    }
    return size > 0;
  }

  @Override
  public final PluginInfo getDefaultPlugin(String pageUrl) {
    if (TextUtils.isEmpty(pageUrl)) {
      return null;
    }
    if (defaultPluginMap == null) {
      return null;
    }
    String appKey;
    synchronized (defaultPluginMap) {
      if (defaultPluginMap.size() == 0) {
        return null;
      }
      // The key must match exactly; a missing key gives a null appKey, which getPluginPkg turns
      // into null.
      appKey = (String) defaultPluginMap.get(pageUrl);
    }
    return getPluginPkg(appKey);
  }

  @Override
  public final PluginInfo getPluginPkg(String appKey) {
    if (plugins == null || TextUtils.isEmpty(appKey)) {
      return null;
    }
    synchronized (plugins) {
      if (plugins.size() == 0) {
        return null;
      }
      // The search through PkgUtil runs while the lock is held, so a refresh cannot clear the list
      // mid-search.
      return PkgUtil.getPlugin(plugins, appKey);
    }
  }

  @Override
  public final PluginIntent getPluginRuntimeInfo(String url) {
    // Index 0 of the split URL is read as the appKey and index 1 as the page name; a null split
    // makes the whole lookup return null.
    String[] statusArray = PluginUrlParser.splitPluginUrl(Uri.parse(url));
    if (statusArray == null) {
      return null;
    }
    String appKey = statusArray[0];
    String pageName = statusArray[1];
    PluginInfo pluginInfo = getPluginPkg(appKey);
    if (pluginInfo == null) {
      return null;
    }
    PluginPage pluginPage = PkgUtil.getPluginPageByPageResUrl(pluginInfo, pageName);
    String pageUrl = PkgUtil.getPageBundleUrl(pluginInfo, pluginPage);
    // The intent keeps the URL the caller requested and also carries the page bundle URL derived
    // from the plugin and page.
    PluginIntent runtimeInfo = new PluginIntent(url);
    runtimeInfo.setPluginInfo(pluginInfo);
    runtimeInfo.setPageInfo(pluginPage);
    runtimeInfo.setPageBundleUrl(pageUrl);
    return runtimeInfo;
  }

  @Override
  public final PluginIntent getDefaultPlugin(String pageName, String url) {
    // pageName is used as the key into the default map; unlike getPluginRuntimeInfo, the intent is
    // built from the derived page URL and no bundle URL is set.
    PluginInfo pluginInfo = getDefaultPlugin(pageName);
    if (pluginInfo == null) {
      return null;
    }
    PluginPage pluginPage = PkgUtil.getPluginPage(pluginInfo, url);
    String pageUrl = PkgUtil.getPageUrl(pluginInfo, pluginPage);
    PluginIntent runtimeInfo = new PluginIntent(pageUrl);
    runtimeInfo.setPluginInfo(pluginInfo);
    runtimeInfo.setPageInfo(pluginPage);
    return runtimeInfo;
  }
}
