/*
 * Holds an MTOP response payload made of a WNSignVideo content object and a dataType string, read
 * and written through bean-style accessors. Every accessor first asks InstrumentAPI whether the
 * static ISurgeon hook handles its key string and, if so, forwards the call through
 * surgeon$dispatch instead of touching the field.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNSignVideoResult implements IMTOPDataObject {
	/**
	 * Static, so it is shared by every instance; nothing in this class assigns it.
	 */
	private static transient  ISurgeon $surgeonFlag;
	private WNSignVideo content;
	private String dataType;
	
	public WNSignVideo getContent(){
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (WNSignVideo) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return this.content;
	}
	
	public java.lang.String getDataType(){
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (java.lang.String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return this.dataType;
	}
	
	public void setContent(WNSignVideo content){
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, content});
			return;
		}
		this.content = content;
	}
	
	public void setDataType(java.lang.String dataType){
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, dataType});
			return;
		}
		this.dataType = dataType;
	}
}
