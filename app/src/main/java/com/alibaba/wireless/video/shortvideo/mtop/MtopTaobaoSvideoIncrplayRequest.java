/*
 * Mutable request holder for mtop.taobao.svideo.incrplay at version 1.0. Its only parameter is
 * vid, and the API name, version and encode and session flags are exposed through unchecked
 * getters and setters.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoSvideoIncrplayRequest implements IMTOPDataObject {

  private String API_NAME = "mtop.taobao.svideo.incrplay";

  private String VERSION = "1.0";

  private boolean NEED_ECODE = false;

  private boolean NEED_SESSION = true;

  /**
   * Stays 0 unless setVid is called.
   */
  private long vid = 0;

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
}
