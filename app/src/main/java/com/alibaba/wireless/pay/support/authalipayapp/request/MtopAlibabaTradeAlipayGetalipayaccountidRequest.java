/*
 * Carries the request for the mtop.alibaba.trade.alipay.getalipayaccountid API, version 1.0, with
 * an authCode and a sceneType as its only call parameters. Each getter and setter gives
 * InstrumentAPI.support its key first. A supported key sends the call to
 * $surgeonFlag.surgeon$dispatch, and the field is then not touched by that call. An unsupported
 * key reads or writes the field directly. The keys run 1 to 12, and each setter uses its getter's
 * key plus one.
 */
package com.alibaba.wireless.pay.support.authalipayapp.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaTradeAlipayGetalipayaccountidRequest implements IMTOPDataObject {
	/**
	 * This static, class-wide reference is never set by the code in this class; every accessor
	 * below consults it before touching its field.
	 */
	private static transient ISurgeon $surgeonFlag;
	private String API_NAME = "mtop.alibaba.trade.alipay.getalipayaccountid";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Both parameters start as null, so a request whose setters were not called carries null for
	 * them.
	 */
	private String authCode = null;
	private String sceneType = null;

	public String getAPI_NAME(){
		if(InstrumentAPI.support($surgeonFlag,"1")){
			return ( String )$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
		}else{
			return API_NAME;
		}
	}

	public String getAuthCode(){
		if(InstrumentAPI.support($surgeonFlag,"9")){
			return ( String )$surgeonFlag.surgeon$dispatch("9",new Object[]{this});
		}else{
			return authCode;
		}
	}

	public String getSceneType(){
		if(InstrumentAPI.support($surgeonFlag,"11")){
			return ( String )$surgeonFlag.surgeon$dispatch("11",new Object[]{this});
		}else{
			return sceneType;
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
			// The cast to Boolean and the unboxing require the dispatcher to return a non-null
			// Boolean here.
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
		if(InstrumentAPI.support($surgeonFlag,"2")){
			$surgeonFlag.surgeon$dispatch("2",new Object[]{this,API_NAME});
		}else{
			this.API_NAME=API_NAME;
		}
	}

	public void setAuthCode(String authCode){
		// Key 10 pairs with getAuthCode's key 9, and sceneType follows with 11 and 12.
		if(InstrumentAPI.support($surgeonFlag,"10")){
			$surgeonFlag.surgeon$dispatch("10",new Object[]{this,authCode});
		}else{
			this.authCode=authCode;
		}
	}

	public void setNEED_ECODE(boolean NEED_ECODE){
		if(InstrumentAPI.support($surgeonFlag,"6")){
			// The boolean is boxed because surgeon$dispatch takes its arguments as an Object
			// array.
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

	public void setSceneType(String sceneType){
		if(InstrumentAPI.support($surgeonFlag,"12")){
			$surgeonFlag.surgeon$dispatch("12",new Object[]{this,sceneType});
		}else{
			this.sceneType=sceneType;
		}
	}

	public void setVERSION(String VERSION){
		if(InstrumentAPI.support($surgeonFlag,"4")){
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this,VERSION});
		}else{
			this.VERSION=VERSION;
		}
	}

}
