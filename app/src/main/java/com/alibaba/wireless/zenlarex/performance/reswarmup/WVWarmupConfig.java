/*
 * Collects the resources to warm for one page, plus an optional page URL, for
 * AliWVResWarmupService.
 */
package com.alibaba.wireless.zenlarex.performance.reswarmup;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;

import java.util.ArrayList;
import java.util.List;

public class WVWarmupConfig {
  private final List<ResourceItemModel> mWarmupResList = new ArrayList<>();
  private String mPageUrl;

  public void addWarmupRes(ResourceItemModel item) {
    mWarmupResList.add(item);
  }

  public void addWarmupRes(List<ResourceItemModel> items) {
    mWarmupResList.addAll(items);
  }

  /**
   * Returns the live list, not a copy, so the service's sublist of 20 is a view over this list.
   */
  public List<ResourceItemModel> getWarmupResList() {
    return mWarmupResList;
  }

  public void setPageUrl(String pageUrl) {
    this.mPageUrl = pageUrl;
  }

  public String getPageUrl() {
    return mPageUrl;
  }
}
