/*
 * Mutable request holder for mtop.alibaba.wireless.microsupply.feed.create at version 1.0. It
 * carries the API name, version, two flags and twelve parameters, all set through plain getters
 * and setters with no validation. Unlike the other request holders here, it defaults both
 * NEED_ECODE and NEED_SESSION to true.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaWirelessMicrosupplyFeedCreateRequest implements IMTOPDataObject {

  private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.create";

  private String VERSION = "1.0";

  /**
   * The only request holder in this set with the encode flag on by default.
   */
  private boolean NEED_ECODE = true;

  private boolean NEED_SESSION = true;

  /**
   * String parameters start as null and long parameters start at 0 until set.
   */
  private String images = null;

  private String fileName = null;

  /**
   * top, size, groupId, mediaType and ts are longs, and the setters accept any value, including
   * negatives.
   */
  private long top = 0;

  private long size = 0;

  private long groupId = 0;

  private String videoInfo = null;

  private String description = null;

  private long mediaType = 0;

  /**
   * sgn and ts are only stored; nothing in this class computes or checks them.
   */
  private String sgn = null;

  /**
   * offerIds and images are each held as a single String, not a list.
   */
  private String offerIds = null;

  private String fileType = null;

  private long ts = 0;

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

  public String getImages() {
    return images;
  }

  public void setImages(String images) {
    this.images = images;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public long getTop() {
    return top;
  }

  public void setTop(long top) {
    this.top = top;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getGroupId() {
    return groupId;
  }

  public void setGroupId(long groupId) {
    this.groupId = groupId;
  }

  public String getVideoInfo() {
    return videoInfo;
  }

  public void setVideoInfo(String videoInfo) {
    this.videoInfo = videoInfo;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public long getMediaType() {
    return mediaType;
  }

  public void setMediaType(long mediaType) {
    this.mediaType = mediaType;
  }

  public String getSgn() {
    return sgn;
  }

  public void setSgn(String sgn) {
    this.sgn = sgn;
  }

  public String getOfferIds() {
    return offerIds;
  }

  public void setOfferIds(String offerIds) {
    this.offerIds = offerIds;
  }

  public String getFileType() {
    return fileType;
  }

  public void setFileType(String fileType) {
    this.fileType = fileType;
  }

  public long getTs() {
    return ts;
  }

  public void setTs(long ts) {
    this.ts = ts;
  }
}
