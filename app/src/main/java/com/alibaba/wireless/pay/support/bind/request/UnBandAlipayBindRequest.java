/*
 * Represents a call to
 * com.alibaba.china.member.mtop.AlipayBindOperateService4Mtop.unBandAlipayBind, version 1.0, with
 * no parameters besides the endpoint name, version and two flags. Each accessor asks
 * InstrumentAPI.support about its key, which runs from 1 to 8 with setters one above their
 * getters. A supported key routes the call to $surgeonFlag.surgeon$dispatch instead of the field.
 * Any other key reads or assigns the field directly.
 */
package com.alibaba.wireless.pay.support.bind.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UnBandAlipayBindRequest implements IMTOPDataObject {
	/**
	 * This is a static reference, so one value governs the dispatch decision for every instance.
	 */
	private static transient ISurgeon $surgeonFlag;
	private String API_NAME = "com.alibaba.china.member.mtop.AlipayBindOperateService4Mtop.unBandAlipayBind";
	private String VERSION = "1.0";
	/**
	 * Both flags default to true and change only through their setters.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	public String getAPI_NAME(){
		if(InstrumentAPI.support($surgeonFlag,"1")){
			return ( String )$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
		}else{
			return API_NAME;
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
			// The result is unboxed after the cast, so a null from the dispatcher would throw.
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

	public void setNEED_ECODE(boolean NEED_ECODE){
		if(InstrumentAPI.support($surgeonFlag,"6")){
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

	public void setVERSION(String VERSION){
		// On the dispatched path VERSION is left unchanged here, because only the else branch
		// assigns it.
		if(InstrumentAPI.support($surgeonFlag,"4")){
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this,VERSION});
		}else{
			this.VERSION=VERSION;
		}
	}

}
