/*
 * Mutable request holder for mtop.taobao.svideo.queryPagedVideos at version 1.0. It carries paging
 * fields pageSize and currentPage, a statuses string, appId and tbUserId, each stored through an
 * unchecked setter.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaobaoSvideoQueryPagedVideosRequest implements IMTOPDataObject {

  private String API_NAME = "mtop.taobao.svideo.queryPagedVideos";

  private String VERSION = "1.0";

  private boolean NEED_ECODE = false;

  private boolean NEED_SESSION = true;

  private long appId = 0;

  /**
   * pageSize defaults to 0, as does currentPage, and neither setter bounds its value.
   */
  private long pageSize = 0;

  /**
   * statuses is one String; this class does not link it to the integer codes in
   * VideoResponseStatusConstant.
   */
  private String statuses = null;

  private long currentPage = 0;

  private long tbUserId = 0;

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

  public long getAppId() {
    return appId;
  }

  public void setAppId(long appId) {
    this.appId = appId;
  }

  public long getPageSize() {
    return pageSize;
  }

  public void setPageSize(long pageSize) {
    this.pageSize = pageSize;
  }

  public String getStatuses() {
    return statuses;
  }

  public void setStatuses(String statuses) {
    this.statuses = statuses;
  }

  public long getCurrentPage() {
    return currentPage;
  }

  public void setCurrentPage(long currentPage) {
    this.currentPage = currentPage;
  }

  public long getTbUserId() {
    return tbUserId;
  }

  public void setTbUserId(long tbUserId) {
    this.tbUserId = tbUserId;
  }
}
