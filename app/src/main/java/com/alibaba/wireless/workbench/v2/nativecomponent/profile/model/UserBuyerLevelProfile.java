/*
 * Buyer level data for the profile: a level tag icon and link, a level value, and one nested
 * benefit with its own name, icon and link, all as component data.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent.profile.model;

import androidx.annotation.Keep;

import com.alibaba.wireless.roc.data.ComponentData;

@Keep
public class UserBuyerLevelProfile implements ComponentData{
  public String levelTagIcon;

  public String levelTagLink;

  public Benefit benefit;

  public String levelValue;

  @Keep
  public static class Benefit implements ComponentData{
    //nameOfBenefit
    public String name;

    //iconOfBenefit
    public String icon;

    //linkOfBenefit
    public String link;
  }
}
