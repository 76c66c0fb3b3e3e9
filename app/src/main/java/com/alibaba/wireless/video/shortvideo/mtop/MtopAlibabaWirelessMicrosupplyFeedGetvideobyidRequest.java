/*
 * Mutable request holder for mtop.alibaba.wireless.microsupply.feed.getvideobyid2 at version 1.0.
 * It takes vid, appId and scene parameters, with the API name, version and flags exposed through
 * unchecked getters and setters.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest implements IMTOPDataObject {

  private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.getvideobyid2";

  private String VERSION = "1.0";

  private boolean NEED_ECODE = false;

  /**
   * The only request holder in this set whose session flag defaults to false.
   */
  private boolean NEED_SESSION = false;

  /**
   * vid and appId default to 0 and scene to null until set.
   */
  private long vid = 0;

  private long appId = 0;

  private String scene = null;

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

  public long getVid() {
    return vid;
  }

  public void setVid(long vid) {
    this.vid = vid;
  }

  public long getAppId() {
    return appId;
  }

  public void setAppId(long appId) {
    this.appId = appId;
  }

  public String getScene() {
    return scene;
  }

  public void setScene(String scene) {
    this.scene = scene;
  }
}
