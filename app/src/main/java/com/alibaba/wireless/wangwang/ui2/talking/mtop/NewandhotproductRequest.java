/*
 * Request object for mtop.ali.ww.newandhotproduct, laid out like
 * MtopAliWwPersonalrecommendRequest: API name, version "1.0", ECODE and session flags defaulting
 * to true, and a findLoginId parameter. Each accessor first asks InstrumentAPI.support about its
 * own key. If that passes, surgeon$dispatch gets this (and the value, for setters) and its outcome
 * stands in for the field access. Keys are 1/2 for the API name, 3/4 version, 5/6 ECODE, 7/8
 * session and 9/10 findLoginId.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewandhotproductRequest implements IMTOPDataObject {

	/**
	 * This static flag is read before every field access in this class and is never written here.
	 */
	private static transient ISurgeon $surgeonFlag;
  /** 要调用的API名称 	 **/
  
  private String API_NAME = "mtop.ali.ww.newandhotproduct";
  
  
  /** API版本号 **/
  
  private String VERSION = "1.0";
  
  
  /** 是否需要ECODE **/
  
  private boolean NEED_ECODE = true;
  
  
  /** 是否需要session **/
  
  private boolean NEED_SESSION = true;
  

  
  private String findLoginId = null;
  
    public String getAPI_NAME() {
  	  if (InstrumentAPI.support($surgeonFlag, "1")){
  		return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
  	  }
        return this.API_NAME;
    }
    
    
    public String getFindLoginId() {
  	  // Keys "9" and "10" serve findLoginId. Reusing them for another member would send both
  	  // members to the same dispatch entry.
  	  if (InstrumentAPI.support($surgeonFlag, "9")){
  		return (String) $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
  	  }
        return this.findLoginId;
    }



	/**
     * 获取 API版本号
     */
    public String getVERSION() {
    	  if (InstrumentAPI.support($surgeonFlag, "3")){
      		return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
      	  }
        return this.VERSION;
    }



	/**
     * 获取 是否需要ECODE
     */
    public boolean isNEED_ECODE() {
	     if (InstrumentAPI.support($surgeonFlag, "5")){
	    	 // Casting and unboxing fail with ClassCastException or NullPointerException if
	    	 // dispatch returns something other than a non-null Boolean.
	    	 return ((Boolean) $surgeonFlag.surgeon$dispatch("5",new Object[]{this})).booleanValue();
	   	  }
        return this.NEED_ECODE;
    }



	/**
     * 获取 是否需要session
     */
    public boolean isNEED_SESSION() {
    	  if (InstrumentAPI.support($surgeonFlag, "7")){
      		return ((Boolean) $surgeonFlag.surgeon$dispatch("7",new Object[]{this})).booleanValue();
      	  }
        return this.NEED_SESSION;
    }



	/**
     * 设置 API名称
     * @param API_NAME
     */
    public void setAPI_NAME(String API_NAME) {
      if (InstrumentAPI.support($surgeonFlag, "2")){
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this,API_NAME});
        // Returning after dispatch skips the assignment below, so the field changes only if the
        // dispatch target sets it.
        return;
      }
        this.API_NAME = API_NAME;
    }
    
    /**
     * The value is null until this setter has run, and getFindLoginId returns it as is.
     */
    public void setFindLoginId(String findLoginId) {
  	  if (InstrumentAPI.support($surgeonFlag, "10")){
        $surgeonFlag.surgeon$dispatch("10", new Object[]{this,findLoginId});
        return;
      }
  	  this.findLoginId = findLoginId;
      }

	/**
     * 设置 API版本号
     * @param VERSION
     */
    public void setVERSION(String VERSION) {
      if (InstrumentAPI.support($surgeonFlag, "4")){
        $surgeonFlag.surgeon$dispatch("4", new Object[]{this,VERSION});
        return;
      }
        this.VERSION = VERSION;
    }



	/**
     * 设置 是否需要ECODE
     * @param NEED_ECODE
     */
    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")){
          $surgeonFlag.surgeon$dispatch("6", new Object[]{this,NEED_ECODE});
          return;
        }
          this.NEED_ECODE = NEED_ECODE;
    }



	/**
     * 设置 是否需要session
     * @param NEED_SESSION
     */
    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")){
          $surgeonFlag.surgeon$dispatch("8", new Object[]{this,NEED_SESSION});
          return;
        }
          this.NEED_SESSION = NEED_SESSION;
    }

}
