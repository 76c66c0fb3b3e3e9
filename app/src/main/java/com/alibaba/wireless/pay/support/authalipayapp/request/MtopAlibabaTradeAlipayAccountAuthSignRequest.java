/*
 * Holds the parameters for one call to the mtop.alibaba.trade.alipay.accountAuthSign API, version
 * 1.0, as an IMTOPDataObject with plain getters and setters. Each accessor first asks
 * InstrumentAPI.support whether the static $surgeonFlag handles its string key. If it does, the
 * call goes to surgeon$dispatch with this, plus the new value for setters, and the field is left
 * untouched. Otherwise the field is read or written directly. Getters use odd keys and each setter
 * takes the next even key, so API_NAME uses 1 and 2 and returnUrl uses 17 and 18.
 */
package com.alibaba.wireless.pay.support.authalipayapp.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaTradeAlipayAccountAuthSignRequest implements IMTOPDataObject {
	/**
	 * All instances share this one static reference. Nothing in this class assigns it, so whether
	 * any accessor is redirected depends only on what InstrumentAPI.support answers.
	 */
	private static transient ISurgeon $surgeonFlag;
	/**
	 * These are the default endpoint name and version; setAPI_NAME and setVERSION can replace them
	 * on a single instance.
	 */
	private String API_NAME = "mtop.alibaba.trade.alipay.accountAuthSign";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * The five call parameters start as null and stay null until their setters run; no value is
	 * checked here.
	 */
	private String appVersion = null;
	private String system = null;
	private String sceneType = null;
	private String paramForReturnUrl = null;
	private String returnUrl = null;

	public String getAPI_NAME(){
		// The key is all the dispatcher receives besides the argument array, so keys must stay
		// distinct across this class's accessors.
		if(InstrumentAPI.support($surgeonFlag,"1")){
			return ( String )$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
		}else{
			return API_NAME;
		}
	}

	public String getAppVersion(){
		if(InstrumentAPI.support($surgeonFlag,"9")){
			return ( String )$surgeonFlag.surgeon$dispatch("9",new Object[]{this});
		}else{
			return appVersion;
		}
	}

	public String getParamForReturnUrl(){
		if(InstrumentAPI.support($surgeonFlag,"15")){
			return ( String )$surgeonFlag.surgeon$dispatch("15",new Object[]{this});
		}else{
			return paramForReturnUrl;
		}
	}

	public String getReturnUrl(){
		if(InstrumentAPI.support($surgeonFlag,"17")){
			return ( String )$surgeonFlag.surgeon$dispatch("17",new Object[]{this});
		}else{
			return returnUrl;
		}
	}

	public String getSceneType(){
		if(InstrumentAPI.support($surgeonFlag,"13")){
			return ( String )$surgeonFlag.surgeon$dispatch("13",new Object[]{this});
		}else{
			return sceneType;
		}
	}

	public String getSystem(){
		if(InstrumentAPI.support($surgeonFlag,"11")){
			return ( String )$surgeonFlag.surgeon$dispatch("11",new Object[]{this});
		}else{
			return system;
		}
	}

	public String getVERSION(){
		if(InstrumentAPI.support($surgeonFlag,"3")){
			return ( String )$surgeonFlag.surgeon$dispatch("3",new Object[]{this});
		}else{
			return VERSION;
		}
	}

	public boolean isNEED_ECODE(){
		if(InstrumentAPI.support($surgeonFlag,"5")){
			// The dispatched result is cast to Boolean and unboxed, so it must be a non-null
			// Boolean or this line throws.
			return (( Boolean )$surgeonFlag.surgeon$dispatch("5",new Object[]{this})).booleanValue();
		}else{
			return NEED_ECODE;
		}
	}

	public boolean isNEED_SESSION(){
		if(InstrumentAPI.support($surgeonFlag,"7")){
			return (( Boolean )$surgeonFlag.surgeon$dispatch("7",new Object[]{this})).booleanValue();
		}else{
			return NEED_SESSION;
		}
	}

	public void setAPI_NAME(String API_NAME){
		// On the dispatched path the new value is passed in the argument array after this, and
		// this method does not write the field.
		if(InstrumentAPI.support($surgeonFlag,"2")){
			$surgeonFlag.surgeon$dispatch("2",new Object[]{this,API_NAME});
		}else{
			this.API_NAME=API_NAME;
		}
	}

	public void setAppVersion(String appVersion){
		if(InstrumentAPI.support($surgeonFlag,"10")){
			$surgeonFlag.surgeon$dispatch("10",new Object[]{this,appVersion});
		}else{
			this.appVersion=appVersion;
		}
	}

	public void setNEED_ECODE(boolean NEED_ECODE){
		if(InstrumentAPI.support($surgeonFlag,"6")){
			// The primitive is boxed with Boolean.valueOf because the dispatch arguments travel as
			// an Object array.
			$surgeonFlag.surgeon$dispatch("6",new Object[]{this,Boolean.valueOf(NEED_ECODE)});
		}else{
			this.NEED_ECODE=NEED_ECODE;
		}
	}

	public void setNEED_SESSION(boolean NEED_SESSION){
		if(InstrumentAPI.support($surgeonFlag,"8")){
			$surgeonFlag.surgeon$dispatch("8",new Object[]{this,Boolean.valueOf(NEED_SESSION)});
		}else{
			this.NEED_SESSION=NEED_SESSION;
		}
	}

	public void setParamForReturnUrl(String paramForReturnUrl){
		if(InstrumentAPI.support($surgeonFlag,"16")){
			$surgeonFlag.surgeon$dispatch("16",new Object[]{this,paramForReturnUrl});
		}else{
			this.paramForReturnUrl=paramForReturnUrl;
		}
	}

	public void setReturnUrl(String returnUrl){
		if(InstrumentAPI.support($surgeonFlag,"18")){
			$surgeonFlag.surgeon$dispatch("18",new Object[]{this,returnUrl});
		}else{
			this.returnUrl=returnUrl;
		}
	}

	public void setSceneType(String sceneType){
		if(InstrumentAPI.support($surgeonFlag,"14")){
			$surgeonFlag.surgeon$dispatch("14",new Object[]{this,sceneType});
		}else{
			this.sceneType=sceneType;
		}
	}

	public void setSystem(String system){
		if(InstrumentAPI.support($surgeonFlag,"12")){
			$surgeonFlag.surgeon$dispatch("12",new Object[]{this,system});
		}else{
			this.system=system;
		}
	}

	/**
	 * VERSION uses the last of the configuration keys, 4; the call parameters continue from key 9.
	 */
	public void setVERSION(String VERSION){
		if(InstrumentAPI.support($surgeonFlag,"4")){
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this,VERSION});
		}else{
			this.VERSION=VERSION;
		}
	}

}
