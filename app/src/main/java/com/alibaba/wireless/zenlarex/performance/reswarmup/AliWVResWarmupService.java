/*
 * Runs resource warmups for a page on an AliThreadPool task rather than on the caller's thread.
 * Each config contributes at most its first 20 resources, and each one goes to
 * MemoryResWarmupAdapter with its own wrapped callback. When a warmup succeeds, the wrapper
 * records the page/resource pair in WVMemResWarmMonitor before passing the result on to the
 * caller.
 */
package com.alibaba.wireless.zenlarex.performance.reswarmup;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.List;

public class AliWVResWarmupService {

  public static void warmup(WVWarmupConfig config, WVWarmupCallback callback) {
    AliThreadPool.instance()
        .runTaskNow(
            () -> {
              List<ResourceItemModel> warmupResList = config.getWarmupResList();
              // An empty list sends one failure with an empty resource URL, and nothing is warmed.
              if (warmupResList.isEmpty()) {
                WVWarmupCallback.Helper.notify(callback, "", false, "config is empty");
                return;
              }

              // Only the first 20 items are used. For example, 25 items warm items 0 to 19, and
              // the last 5 get no callback at all.
              if (warmupResList.size() > 20) {
                warmupResList = warmupResList.subList(0, 20);
              }

              String pageUrl = config.getPageUrl();
              for (ResourceItemModel resourceItem : warmupResList) {
                MemoryResWarmupAdapter.warmup(
                    resourceItem, new WarmupCallbackWrapper(pageUrl, callback));
              }
            });
  }

  public static void warmup(List<WVWarmupConfig> configs, WVWarmupCallback callback) {
    AliThreadPool.instance()
        .runTaskNow(
            () -> {
              for (WVWarmupConfig config : configs) {
                List<ResourceItemModel> warmupResList = config.getWarmupResList();
                // Uses continue, not return, so one empty config does not stop the rest. Each
                // empty config sends its own failure.
                if (warmupResList.isEmpty()) {
                  WVWarmupCallback.Helper.notify(callback, "", false, "config is empty");
                  continue;
                }

                if (warmupResList.size() > 20) {
                  warmupResList = warmupResList.subList(0, 20);
                }

                String pageUrl = config.getPageUrl();
                for (ResourceItemModel resourceItem : warmupResList) {
                  MemoryResWarmupAdapter.warmup(
                      resourceItem, new WarmupCallbackWrapper(pageUrl, callback));
                }
              }
            });
  }

  private static class WarmupCallbackWrapper implements WVWarmupCallback {
    private final WVWarmupCallback mCallback;
    private final String mPageUrl;

    public WarmupCallbackWrapper(String pageUrl, WVWarmupCallback callback) {
      this.mCallback = callback;
      this.mPageUrl = pageUrl;
    }

    @Override
    public void onFinish(String resUrl, boolean success, String message) {
      // A resource is recorded only on success and only with a non-empty page URL, but the caller
      // is told about every result.
      if (success && !TextUtils.isEmpty(mPageUrl)) {
        WVMemResWarmMonitor.getInstance().addMonitorData(mPageUrl, resUrl);
      }
      WVWarmupCallback.Helper.notify(mCallback, resUrl, success, message);
    }
  }
}
