/*
 * Holds one live entry's display and navigation data as eight String fields, each with a getter
 * and setter. With no constructor declared, a new instance has every field null until the setters
 * run.
 */
package com.alibaba.wireless.shop.entity;

public class FactoryLiveBean {
  //feedId
  private String feedId;
  //liveUrl
  private String liveUrl;
  //封面图
  private String coverImg;

  private String topic;
  //digNum
  private String digNum;

  /**
   * liveUri is separate from liveUrl; the two are stored and returned independently, with nothing
   * keeping them in step.
   */
  private String liveUri;

  private String liveId;
  //linkUrl
  private String linkUrl;

  public String getCoverImg() {
    return coverImg;
  }

  public String getDigNum() {
    return digNum;
  }

  public String getFeedId() {
    return feedId;
  }

  public String getLinkUrl() {
    return linkUrl;
  }

  public String getLiveId() {
    return liveId;
  }

  public String getLiveUri() {
    return liveUri;
  }

  public String getLiveUrl() {
    return liveUrl;
  }

  public String getTopic() {
    return topic;
  }

  public void setCoverImg(String coverImg) {
    this.coverImg = coverImg;
  }

  public void setDigNum(String digNum) {
    this.digNum = digNum;
  }

  public void setFeedId(String feedId) {
    this.feedId = feedId;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public void setLiveId(String liveId) {
    this.liveId = liveId;
  }

  public void setLiveUri(String liveUri) {
    this.liveUri = liveUri;
  }

  public void setLiveUrl(String liveUrl) {
    this.liveUrl = liveUrl;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }
}
