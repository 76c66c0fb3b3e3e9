/*
 * Keeps a process-wide record of which resources were warmed for each page. Pages are keyed by URL
 * with the query removed, and an LruCache holds the five most recently used pages. Each page's
 * Data maps a resource URL to 0 when it is warmed, and to 1 once onResourceLoad reports it loaded.
 * getMonitorData returns a copy, so changes made through the copy stay in that copy.
 */
package com.alibaba.wireless.zenlarex.performance.reswarmup;

import android.net.Uri;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVMemResWarmMonitor {
  /**
   * volatile makes the double-checked locking in getInstance hand other threads a fully built
   * instance.
   */
  private static volatile WVMemResWarmMonitor instance;
  private final Map<String, Data> monitorMap = new HashMap<>();

  /**
   * At most 5 pages are kept; adding a sixth evicts the least recently used one.
   */
  private final LruCache<String, Data> mMonitorDataCache = new LruCache<>(5);

  private WVMemResWarmMonitor() {}

  public static WVMemResWarmMonitor getInstance() {
    if (instance == null) {
      synchronized (WVMemResWarmMonitor.class) {
        if (instance == null) {
          instance = new WVMemResWarmMonitor();
        }
      }
    }
    return instance;
  }

  public void addMonitorData(String pageUrl, String resUrl) {
    String key = getKey(pageUrl);
    Data data = mMonitorDataCache.get(key);
    if (data == null) {
      data = new Data();
      data.key = key;
      data.pageUrl = pageUrl;
      mMonitorDataCache.put(key, data);
    }
    // An existing entry is left alone, so warming a resource again does not reset a 1 back to 0.
    if (!data.resourceRequestStatistic.containsKey(resUrl)) {
      data.resourceRequestStatistic.put(resUrl, 0);
    }
  }

  public Data getMonitorData(String pageUrl) {
    String key = getKey(pageUrl);
    Data data = mMonitorDataCache.get(key);
    if (data != null) {
      return data.deepCopy();
    }
    return null;
  }

  private String getKey(String url) {
    try {
      Uri uri = Uri.parse(url);
      Uri processedUri = uri.buildUpon().clearQuery().build();
      url = processedUri.toString();
    } catch (Exception ignored) {
    }
    return url;
  }

  public static class Data {

    public String key;

    public String pageUrl;

    private final Map<String, Integer> resourceRequestStatistic = new ConcurrentHashMap<>();

    /**
     * The result is 1 minus the loaded fraction, rounded to one decimal. For example, 3 resources
     * with 1 loaded gives 1/3 = 0.33, which rounds to 0.3, giving 0.7. With none registered it
     * returns 0.
     */
    public float warmSuccessRate() {
      if (resourceRequestStatistic.isEmpty()) {
        return 0.0f;
      }
      int sum = 0;
      for (int i : resourceRequestStatistic.values()) {
        sum += i;
      }
      float f = (float) sum / resourceRequestStatistic.size();
      return 1.0f - Math.round(f * 10) / 10.0f;
    }

    /**
     * Only URLs registered through addMonitorData can be marked; any other URL is ignored.
     */
    public void onResourceLoad(String resUrl) {
      if (resourceRequestStatistic.containsKey(resUrl)) {
        resourceRequestStatistic.put(resUrl, 1);
      }
    }

    Data deepCopy() {
      // 只复制 pageUrl 与统计信息
      Data mData = new Data();
      mData.pageUrl = pageUrl;
      mData.resourceRequestStatistic.putAll(resourceRequestStatistic);
      return mData;
    }
  }
}
