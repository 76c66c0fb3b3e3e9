/*
 * Carries one video record as thirteen String fields. It is built either with the empty
 * constructor and setters or with the all-fields constructor, and each field is read back through
 * its own getter. No field is parsed, checked or defaulted here, so a caller that needs a number
 * or a time from values such as duration, manualScore or gmtCreate must convert it and handle bad
 * input itself.
 */
package com.alibaba.wireless.shop.entity;

public class FactoryBossShowVideoBean {

  private String gmtCreate;
  /**
   * Kept as a single String, not a collection; any splitting into separate codes is left to the
   * reader.
   */
  private String labelCodes;
  /**
   * authorMemberId and authorUserId are independent fields; nothing here requires them to agree or
   * both to be set.
   */
  private String authorMemberId;
  private String manualScore;
  private String gmtModified;
  private String title;
  private String duration;
  private String videoUrl;
  private String tbVideoId;
  private String authorUserId;
  private String rn;
  private String cbuVideoId;
  private String coverImg;

  /**
   * Leaves all thirteen fields null until setters fill them.
   */
  public FactoryBossShowVideoBean() {
  }

  /**
   * Every parameter is a String, so the call must follow this exact order: swapping two arguments,
   * for example videoUrl and tbVideoId, still compiles and silently stores each value in the
   * other's field.
   */
  public FactoryBossShowVideoBean(String gmtCreate, String labelCodes, String authorMemberId, String manualScore, String gmtModified, String title, String duration, String videoUrl, String tbVideoId, String authorUserId, String rn, String cbuVideoId, String coverImg) {
    this.gmtCreate = gmtCreate;
    this.labelCodes = labelCodes;
    this.authorMemberId = authorMemberId;
    this.manualScore = manualScore;
    this.gmtModified = gmtModified;
    this.title = title;
    this.duration = duration;
    this.videoUrl = videoUrl;
    this.tbVideoId = tbVideoId;
    this.authorUserId = authorUserId;
    this.rn = rn;
    this.cbuVideoId = cbuVideoId;
    this.coverImg = coverImg;
  }

  public String getAuthorMemberId() {
    return authorMemberId;
  }

  public String getAuthorUserId() {
    return authorUserId;
  }

  public String getCbuVideoId() {
    return cbuVideoId;
  }

  public String getCoverImg() {
    return coverImg;
  }

  public String getDuration() {
    return duration;
  }

  public String getGmtCreate() {
    return gmtCreate;
  }

  public String getGmtModified() {
    return gmtModified;
  }

  public String getLabelCodes() {
    return labelCodes;
  }

  public String getManualScore() {
    return manualScore;
  }

  public String getRn() {
    return rn;
  }

  public String getTbVideoId() {
    return tbVideoId;
  }

  public String getTitle() {
    return title;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setAuthorMemberId(String authorMemberId) {
    this.authorMemberId = authorMemberId;
  }

  public void setAuthorUserId(String authorUserId) {
    this.authorUserId = authorUserId;
  }

  public void setCbuVideoId(String cbuVideoId) {
    this.cbuVideoId = cbuVideoId;
  }

  public void setCoverImg(String coverImg) {
    this.coverImg = coverImg;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setGmtCreate(String gmtCreate) {
    this.gmtCreate = gmtCreate;
  }

  public void setGmtModified(String gmtModified) {
    this.gmtModified = gmtModified;
  }

  public void setLabelCodes(String labelCodes) {
    this.labelCodes = labelCodes;
  }

  public void setManualScore(String manualScore) {
    this.manualScore = manualScore;
  }

  public void setRn(String rn) {
    this.rn = rn;
  }

  public void setTbVideoId(String tbVideoId) {
    this.tbVideoId = tbVideoId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

}
