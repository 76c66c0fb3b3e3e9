/*
 * Request object for the order-condition check. It has the same field names, defaults and accessor
 * ids as CreateRelationRequest and differs only in the API name string. Each accessor checks
 * $surgeonFlag through InstrumentAPI first and dispatches by id when supported; otherwise it reads
 * or writes the field.
 */
package com.alibaba.wireless.detail.netdata.distribute;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOrderConditionRequest implements IMTOPDataObject {

  private transient static ISurgeon $surgeonFlag;
  /**
   * The API name and VERSION are instance fields, not constants, so setAPI_NAME and setVERSION
   * change them for this object only.
   */
  private String API_NAME = "mtop.1688.wosc.wloffer.check.fxordercondition";
  /**
   * Distinct from the lower-case version field: ids 3/4 serve this field and 13/14 serve the
   * other.
   */
  private String VERSION = "1.0";
  private boolean NEED_ECODE = true;
  private boolean NEED_SESSION = true;
  
  /**
   * Defaults to "0", while fxScene and version default to null, so only sellerUserId has a value
   * before any setter runs.
   */
  private String sellerUserId = "0";
  private String fxScene = null;
  private String version = null;

  public String getAPI_NAME() {
    if(InstrumentAPI.support($surgeonFlag, "1")) {return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
    return API_NAME;
  }

  public String getFxScene() {
    if(InstrumentAPI.support($surgeonFlag, "11")) {return (String)$surgeonFlag.surgeon$dispatch("11",new Object[]{this});}
    return fxScene;
  }

  public String getSellerUserId() {
    if(InstrumentAPI.support($surgeonFlag, "9")) {return (String)$surgeonFlag.surgeon$dispatch("9",new Object[]{this});}
    return sellerUserId;
  }

  public String getVERSION() {
    if(InstrumentAPI.support($surgeonFlag, "3")) {return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
    return VERSION;
  }

  public String getVersion() {
    if(InstrumentAPI.support($surgeonFlag, "13")) {return (String)$surgeonFlag.surgeon$dispatch("13",new Object[]{this});}
    return version;
  }

  public boolean isNEED_ECODE() {
    // A null Boolean from the dispatch throws NullPointerException when unboxed.
    if(InstrumentAPI.support($surgeonFlag, "5")) {return ((Boolean)$surgeonFlag.surgeon$dispatch("5",new Object[]{this})).booleanValue();}
    return NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    if(InstrumentAPI.support($surgeonFlag, "7")) {return ((Boolean)$surgeonFlag.surgeon$dispatch("7",new Object[]{this})).booleanValue();}
    return NEED_SESSION;
  }

  public void setAPI_NAME(String API_NAME) {
    if(InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{this,API_NAME});return ;}
    this.API_NAME = API_NAME;
  }

  public void setFxScene(String fxScene) {
    if(InstrumentAPI.support($surgeonFlag, "12")) {$surgeonFlag.surgeon$dispatch("12",new Object[]{this,fxScene});return ;}
    this.fxScene = fxScene;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
    // Boxed with Boolean.valueOf so the primitive fits into the Object[] passed with this.
    if(InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6",new Object[]{this,Boolean.valueOf(NEED_ECODE)});return ;}
    this.NEED_ECODE = NEED_ECODE;
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
    if(InstrumentAPI.support($surgeonFlag, "8")) {$surgeonFlag.surgeon$dispatch("8",new Object[]{this,Boolean.valueOf(NEED_SESSION)});return ;}
    this.NEED_SESSION = NEED_SESSION;
  }

  public void setSellerUserId(String sellerUserId) {
    if(InstrumentAPI.support($surgeonFlag, "10")) {$surgeonFlag.surgeon$dispatch("10",new Object[]{this,sellerUserId});return ;}
    this.sellerUserId = sellerUserId;
  }

  public void setVERSION(String VERSION) {
    if(InstrumentAPI.support($surgeonFlag, "4")) {$surgeonFlag.surgeon$dispatch("4",new Object[]{this,VERSION});return ;}
    this.VERSION = VERSION;
  }

  /**
   * Sets only this lower-case field; VERSION keeps its value.
   */
  public void setVersion(String version) {
    if(InstrumentAPI.support($surgeonFlag, "14")) {$surgeonFlag.surgeon$dispatch("14",new Object[]{this,version});return ;}
    this.version = version;
  }
}
