/*
 * Exposes three public String fields directly, without accessors; all start null.
 */
package com.alibaba.wireless.shop.entity;

public class FactoryVRBean {
  public String linkUrl;
  public String gifUrl;
  public String coverPic;
}
