/*
 * Carries an MTOP query request: an API name, version and two flags with fixed starting values,
 * plus activityId, sceneKey and offerId parameters for the caller to set.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

//查询秒杀属性继承IMTOPDataObject类即可
public class QuerySpikeRequest implements IMTOPDataObject
{
  //根据需要，设定自己的属性
  private String API_NAME="com.alibaba.china.xfactory.biz.group.wireless.HpMobileInformQueryService.mobileQuery";
  /**
   * Field initializers run before the constructor body, so each new request starts with VERSION
   * "1.0", NEED_ECODE false and NEED_SESSION true; setters change them per instance only.
   */
  private String VERSION="1.0";
  private boolean NEED_ECODE=false;
  private boolean NEED_SESSION=true;		
  private long activityId;
  private String sceneKey;
  private long offerId;

  /**
   * Restates the Java defaults, so a request with no setter calls holds activityId 0, offerId 0
   * and a null sceneKey.
   */
  public QuerySpikeRequest() {
	  activityId = 0;
	  sceneKey = null;
	  offerId = 0;
  }	

  public String getAPI_NAME() {
	return API_NAME;
  }

  public void setAPI_NAME(String api_NAME) {
	API_NAME = api_NAME;
  }

  public String getVERSION() {
	return VERSION;
  }

  public void setVERSION(String vERSION) {
	VERSION = vERSION;
  }

  public boolean isNEED_ECODE() {
	return NEED_ECODE;
  }

  public void setNEED_ECODE(boolean nEED_ECODE) {
	NEED_ECODE = nEED_ECODE;
  }

  public boolean isNEED_SESSION() {
	return NEED_SESSION;
  }

  public void setNEED_SESSION(boolean nEED_SESSION) {
	NEED_SESSION = nEED_SESSION;
  }

  public long getActivityId() {
	  return activityId;
  }

  public void setActivityId(long activityId) {
	  this.activityId = activityId;
  }

  public String getSceneKey() {
	  return sceneKey;
  }

  public void setSceneKey(String sceneKey) {
	  this.sceneKey = sceneKey;
  }

  public long getOfferId() {
	  return offerId;
  }

  public void setOfferId(long offerId) {
	  this.offerId = offerId;
  }

}
