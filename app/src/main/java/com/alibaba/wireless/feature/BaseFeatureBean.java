/*
 * Holds the item, behavior and scene strings shared by feature records, each starting empty.
 */
package com.alibaba.wireless.feature;

public class BaseFeatureBean {
  public String itemId;
  public String behaviorName;
  public String behaviorType;
  public String sceneName;

  public BaseFeatureBean() {
    itemId = "";
    behaviorName = "";
    behaviorType = "";
    sceneName = "";
  }
}
