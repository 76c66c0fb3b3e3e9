package com.alibaba.wireless.container.cache.model;

import java.util.List;

/**
 * 基础配置
 *
 */
public class CDNRecoverDo {
  /**
   * Fields are public and unvalidated, so any of them may be null after deserialization.
   */
  public String cdnSuffix;
  public String serviceName;
  public String cdnUrl;
  public List<String> paramConfig;
  public List<String> recoveryParams;
}
