/*
 * Mutable request holder for mtop.wireless.video.syncuploadinfo at version 1.0. It carries
 * fourteen upload parameters beside the API name, version and two flags. Each field has a getter
 * and setter that store the value as given. String fields default to null and long fields to 0.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWirelessVideoSyncuploadinfoRequest implements IMTOPDataObject {

  private String API_NAME = "mtop.wireless.video.syncuploadinfo";

  private String VERSION = "1.0";

  private boolean NEED_ECODE = false;

  private boolean NEED_SESSION = true;

  /**
   * The fields are declared in a different order from their accessors.
   */
  private String  fileType      = null;

  /**
   * Its accessors are named getfKid and setfKid, keeping the lowercase f, and come last in the
   * class.
   */
  private long    fKid          = 0;

  private long    groupId       = 0;

  private String  playLogo      = null;

  private String  title         = null;

  private String  tags          = null;

  private String  scene         = null;

  private String  coverImgUrl   = null;

  private String  fileName      = null;

  /**
   * size and ts are longs, so values beyond the int range fit without overflow.
   */
  private long    size          = 0;

  private long    appId         = 0;

  /**
   * sgn and ts are only stored; nothing in this class computes or checks them.
   */
  private String  sgn           = null;

  private long    ts            = 0;

  private String  desc          = null;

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

  public long getGroupId() {
    return groupId;
  }

  public void setGroupId(long groupId) {
    this.groupId = groupId;
  }

  public String getPlayLogo() {
    return playLogo;
  }

  public void setPlayLogo(String playLogo) {
    this.playLogo = playLogo;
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

  public String getScene() {
    return scene;
  }

  public void setScene(String scene) {
    this.scene = scene;
  }

  public String getCoverImgUrl() {
    return coverImgUrl;
  }

  public void setCoverImgUrl(String coverImgUrl) {
    this.coverImgUrl = coverImgUrl;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getFileType() {
    return fileType;
  }

  public void setFileType(String fileType) {
    this.fileType = fileType;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getAppId() {
    return appId;
  }

  public void setAppId(long appId) {
    this.appId = appId;
  }

  public String getSgn() {
    return sgn;
  }

  public void setSgn(String sgn) {
    this.sgn = sgn;
  }

  public long getTs() {
    return ts;
  }

  public void setTs(long ts) {
    this.ts = ts;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public long getfKid() {
    return fKid;
  }

  public void setfKid(long fKid) {
    this.fKid = fKid;
  }
}
