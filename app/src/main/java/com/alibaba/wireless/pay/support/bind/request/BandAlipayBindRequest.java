/*
 * Describes a call to the mtop.alibaba.cbu.member.AlipayBindOperateService4Mtop.bindAlipay API,
 * version 1.0, carrying a bindFrom value and an accountNo. Every accessor tests its string key
 * with InstrumentAPI.support. A supported key hands the call to $surgeonFlag.surgeon$dispatch and
 * skips the field. Any other key reads or writes the field as usual. Keys 1 to 8 cover the name,
 * version and two flags, and keys 9 to 12 cover the two parameters.
 */
package com.alibaba.wireless.pay.support.bind.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BandAlipayBindRequest implements IMTOPDataObject {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * The endpoint name and version can be changed per instance through setAPI_NAME and
	 * setVERSION.
	 */
	private String API_NAME = "mtop.alibaba.cbu.member.AlipayBindOperateService4Mtop.bindAlipay";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Both parameters start as null; keys 9 and 10 go to bindFrom and 11 and 12 to accountNo,
	 * following field order rather than the order of the methods below.
	 */
	private String bindFrom = null;
	private String accountNo = null;

	public String getAPI_NAME(){
		if(InstrumentAPI.support($surgeonFlag,"1")){
			return ( String )$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
		}else{
			return API_NAME;
		}
	}

	public String getAccountNo(){
		// accountNo takes keys 11 and 12 even though its getter is written before getBindFrom's
		// key 9.
		if(InstrumentAPI.support($surgeonFlag,"11")){
			return ( String )$surgeonFlag.surgeon$dispatch("11",new Object[]{this});
		}else{
			return accountNo;
		}
	}

	public String getBindFrom(){
		if(InstrumentAPI.support($surgeonFlag,"9")){
			return ( String )$surgeonFlag.surgeon$dispatch("9",new Object[]{this});
		}else{
			return bindFrom;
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
			// The dispatched value is cast and unboxed, so a null result from the dispatcher would
			// throw here.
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

	public void setAccountNo(String accountNo){
		if(InstrumentAPI.support($surgeonFlag,"12")){
			$surgeonFlag.surgeon$dispatch("12",new Object[]{this,accountNo});
		}else{
			this.accountNo=accountNo;
		}
	}

	public void setBindFrom(String bindFrom){
		// On the dispatched path bindFrom keeps its old value, because only the else branch
		// assigns it.
		if(InstrumentAPI.support($surgeonFlag,"10")){
			$surgeonFlag.surgeon$dispatch("10",new Object[]{this,bindFrom});
		}else{
			this.bindFrom=bindFrom;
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
		if(InstrumentAPI.support($surgeonFlag,"4")){
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this,VERSION});
		}else{
			this.VERSION=VERSION;
		}
	}

}
