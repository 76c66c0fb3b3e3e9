/*
 * Holds a search result's highlight ranges grouped under a colour name and creates the map on
 * first access. putHighLightInfo asks SearchKeyHighLightUtil for the keyword's ranges in a value
 * and stores them only when there are some. An empty value or keyword leaves the map untouched,
 * and a repeated colour name replaces the earlier list.
 */
package com.alibaba.wireless.im.ui.search.engine.module;

import android.text.TextUtils;

import com.alibaba.wireless.im.ui.search.engine.util.SearchKeyHighLightUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseSearchModel {

  private Map<String, List<SearchHighLightRange>> highLightMap;

  public Map<String, List<SearchHighLightRange>> getHighLightMap() {
    if (highLightMap == null) {
      highLightMap = new ConcurrentHashMap<>();
    }
    return highLightMap;
  }

  public void putHighLightInfo(String orgValue, String searchKeyWord, String spell, String key, String colorName) {

    if (TextUtils.isEmpty(orgValue) || TextUtils.isEmpty(searchKeyWord)) {
      return;
    }

    List<SearchHighLightRange> scopeList = SearchKeyHighLightUtil.getHighLightScope(orgValue, searchKeyWord, key, spell);

    if (scopeList != null && scopeList.size() > 0) {
      getHighLightMap().put(colorName, scopeList);
    }

  }

  public void setHighLightMap(Map<String, List<SearchHighLightRange>> highLightMap) {
    this.highLightMap = highLightMap;
  }
}
