/*
 * Mutable request holder for mtop.taobao.svideo.manageVideo at version 1.0. It takes a video id, a
 * cover URL, an app id, an action code, and title, tags and description text. Every field is
 * stored through a setter without checks.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaobaoSvideoManageVideoRequest implements IMTOPDataObject {

  private String API_NAME = "mtop.taobao.svideo.manageVideo";

  private String VERSION = "1.0";

  private boolean NEED_ECODE = false;

  private boolean NEED_SESSION = true;

  /**
   * vid, appId and action default to 0, and the text fields default to null.
   */
  private long vid = 0;

  private String coverImgUrl = null;

  private long appId = 0;

  /**
   * action is a plain long defaulting to 0; this class defines no named values for it.
   */
  private long action = 0;

  private String title = null;

  private String tags = null;

  private String desc = null;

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

  public String getCoverImgUrl() {
    return coverImgUrl;
  }

  public void setCoverImgUrl(String coverImgUrl) {
    this.coverImgUrl = coverImgUrl;
  }

  public long getAppId() {
    return appId;
  }

  public void setAppId(long appId) {
    this.appId = appId;
  }

  public long getAction() {
    return action;
  }

  public void setAction(long action) {
    this.action = action;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTags() {
    return tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }
}
