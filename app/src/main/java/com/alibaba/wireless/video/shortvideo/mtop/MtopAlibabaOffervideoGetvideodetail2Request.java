/*
 * Mutable request holder for mtop.alibaba.offervideo.getvideodetail2 at version 1.0. It carries
 * one videoId parameter beside the API name, version and two flags, and each field has a getter
 * and setter that store values without checks.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoGetvideodetail2Request implements IMTOPDataObject {

  private String API_NAME = "mtop.alibaba.offervideo.getvideodetail2";

  private String VERSION = "1.0";

  private boolean NEED_ECODE = false;

  /**
   * The session flag defaults to true while the encode flag defaults to false.
   */
  private boolean NEED_SESSION = true;

  /**
   * Stays 0 until setVideoId is called.
   */
  private long videoId = 0;

  public String getAPI_NAME() {
    return API_NAME;
  }

  public void setAPI_NAME(String API_NAME) {
    this.API_NAME = API_NAME;
  }

  public String getVERSION() {
    return VERSION;
  }

  public void setVERSION(String VERSION) {
    this.VERSION = VERSION;
  }

  public boolean isNEED_ECODE() {
    return NEED_ECODE;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
    this.NEED_ECODE = NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return NEED_SESSION;
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
    this.NEED_SESSION = NEED_SESSION;
  }

  public long getVideoId() {
    return videoId;
  }

  public void setVideoId(long videoId) {
    this.videoId = videoId;
  }
}
