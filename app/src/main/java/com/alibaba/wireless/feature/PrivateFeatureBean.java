/*
 * Adds the previous page and page-enter time to a feature record.
 */
package com.alibaba.wireless.feature;

public class PrivateFeatureBean extends BaseFeatureBean {
  public String prePage;
  public long enterPageTime;
}
