/*
 * Holds three Strings and implements Serializable, so instances can go through Java serialization;
 * with no serialVersionUID declared, the default computed one applies.
 */
package com.alibaba.wireless.shop.entity;

import java.io.Serializable;

public class FollowData implements Serializable {


  /**
   * Fields start as empty strings rather than null, so the no-argument constructor yields non-null
   * getters; the three-argument constructor and setters can still store null.
   */
  private String beFavedCount = "";
  private String faved = "";
  private String memberId = "";

  public FollowData() {

  }
  public FollowData(String beFavedCount, String faved, String memberId) {
    this.beFavedCount = beFavedCount;
    this.faved = faved;
    this.memberId = memberId;
  }
  public String getBeFavedCount() {
    return beFavedCount;
  }

  public String getFaved() {
    return faved;
  }

  public String getMemberId() {
    return memberId;
  }

  public void setBeFavedCount(String beFavedCount) {
    this.beFavedCount = beFavedCount;
  }

  public void setFaved(String faved) {
    this.faved = faved;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }
}
