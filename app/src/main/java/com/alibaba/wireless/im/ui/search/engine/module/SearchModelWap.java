/*
 * Wraps one batch of results for a single type; SearchServiceImpl keys each batch by typeName and
 * reads searchTaskId from contextMap, which is created empty on first read.
 */
package com.alibaba.wireless.im.ui.search.engine.module;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchModelWap<T> {

  public List<T> dataList;
  public String typeName;
  private Map<String, String> contextMap;

  public SearchModelWap(List<T> dataList, String dataType) {
    this.dataList = dataList;
    typeName = dataType;
  }

  public Map<String, String> getContextMap() {
    if (contextMap == null) {
      contextMap = new HashMap<>();
    }
    return contextMap;
  }

  public void setContextMap(Map<String, String> contextMap) {
    this.contextMap = contextMap;
  }
}
