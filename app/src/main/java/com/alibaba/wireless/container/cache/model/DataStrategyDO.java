package com.alibaba.wireless.container.cache.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 缓存策略配置
 *
 */
public class DataStrategyDO {
  /**
   * hitParam and missParam are key-to-value maps matched against request fields by
   * RequestDoUtil.paramValid.
   */
  public static class Params {
    public JSONObject hitParam;
    public JSONObject missParam;
  }
  public Params useCacheBeforeNetRequest;
  public Params useCacheAfterNetRequestFail;
}
