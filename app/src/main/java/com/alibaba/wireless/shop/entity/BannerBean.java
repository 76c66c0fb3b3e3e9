/*
 * Holds one banner entry: a type string, an image URL, an optional link URL, and up to three
 * attached beans for live, video and VR content, which only the setters fill. Nothing checks that
 * the attached bean matches the type, so any mix, including all of them null, can be stored.
 */
package com.alibaba.wireless.shop.entity;

import com.alibaba.wireless.shop.media.ShopMediaBean;

public class BannerBean {

  private String type;
  private String imageUrl;
  private String linkUrl;
  private FactoryLiveBean liveBean;
  private ShopMediaBean videoBean;
  private FactoryVRBean vrBean;

  public BannerBean() {
  }

  public BannerBean(String type, String imageUrl, String linkUrl) {
    this.type = type;
    this.imageUrl = imageUrl;
    this.linkUrl = linkUrl;
  }

  /**
   * This form leaves linkUrl null, so readers of getLinkUrl must allow for a banner with no link.
   */
  public BannerBean(String type, String imageUrl) {
    this.type = type;
    this.imageUrl = imageUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getLinkUrl() {
    return linkUrl;
  }

  public FactoryLiveBean getLiveBean() {
    return liveBean;
  }

  public String getType() {
    return type;
  }

  public ShopMediaBean getVideoBean() {
    return videoBean;
  }

  public FactoryVRBean getVrBean() {
    return vrBean;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public void setLiveBean(FactoryLiveBean liveBean) {
    this.liveBean = liveBean;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setVideoBean(ShopMediaBean videoBean) {
    this.videoBean = videoBean;
  }

  public void setVrBean(FactoryVRBean vrBean) {
    this.vrBean = vrBean;
  }
}
