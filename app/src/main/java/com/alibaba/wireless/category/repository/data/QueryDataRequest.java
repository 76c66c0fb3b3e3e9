/*
 * Holds the parameters of one datasource query call: a fixed API name and version, a dsId, a
 * string-to-string params map, a gray flag and an ETag value, each read and written through a
 * plain getter and setter pair. Implementing IMTOPDataObject lets an instance be handed to the
 * mtop SDK as a request payload, with NEED_ECODE and NEED_SESSION defaulting to false.
 */
package com.alibaba.wireless.category.repository.data;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryDataRequest implements IMTOPDataObject {
  private String API_NAME = "mtop.cbu.wireless.datasource.query";
  private String VERSION = "1.1";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = false;
  private String dsId;
  /**
   * Stays null until setParams is called, so callers reading getParams must allow for null.
   */
  private Map<String, String> params = null;
  private boolean isGray = false;
  private String aliETag = null;
  public String getAPI_NAME() {
    return API_NAME;
  }

  public String getAliETag() {
    return aliETag;
  }

  public String getDsId() {
    return dsId;
  }

  public Map<String,String> getParams() {
    return params;
  }

  public String getVERSION() {
    return VERSION;
  }

  public boolean isGray() {
    return isGray;
  }

  public boolean isNEED_ECODE() {
    return NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return NEED_SESSION;
  }

  public void setAPI_NAME(String API_NAME) {
    this.API_NAME = API_NAME;
  }

  public void setAliETag(String aliETag) {
    this.aliETag = aliETag;
  }

  public void setDsId(String dsId) {
    this.dsId = dsId;
  }

  public void setGray(boolean gray) {
    isGray = gray;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
    this.NEED_ECODE = NEED_ECODE;
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
    this.NEED_SESSION = NEED_SESSION;
  }

  public void setParams(Map<String, String> params) {
    this.params = params;
  }

  public void setVERSION(String VERSION) {
    this.VERSION = VERSION;
  }
}
