/*
 * Six public image and icon URL strings for the profile card, carried as component data; Keep
 * preserves the field names.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent.profile.model;

import androidx.annotation.Keep;

import com.alibaba.wireless.roc.data.ComponentData;

@Keep
public class StaticConfig implements ComponentData {

  public String cardBgImage;
  public String serviceIcon;
  public String supplierIcon;
  public String addressIcon;
  public String settingIcon;
  public String collectionBgImage;
}
