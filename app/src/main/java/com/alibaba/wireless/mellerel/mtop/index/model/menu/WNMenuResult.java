/*
 * Wraps an MTOP menu response as a WNMenu content object plus a dataType string. Its four
 * accessors share one pattern: if InstrumentAPI.support reports that the static ISurgeon hook
 * takes the method's key, the call goes to surgeon$dispatch and its result is returned. Otherwise
 * the private field is read or set directly.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.menu;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMenuResult implements IMTOPDataObject {
	private static transient  ISurgeon $surgeonFlag;
	private WNMenu content;
	private String dataType;
	
	public WNMenu getContent(){
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (WNMenu) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return this.content;
	}
	
	public java.lang.String getDataType(){
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (java.lang.String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return this.dataType;
	}
	
	public void setContent(WNMenu content) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, content});
			return;
		}
		this.content = content;
	}
	
	public void setDataType(java.lang.String dataType) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, dataType});
			return;
		}
		this.dataType = dataType;
	}
}
