/*
 * Models one menu action for MTOP data as a name, a uri and a nested WNMenuOptions object. Each
 * getter and setter first offers its key string to the static ISurgeon hook via
 * InstrumentAPI.support. When the hook accepts, the method returns right after surgeon$dispatch,
 * so the field is read or written only when no hook handles that key.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.menu;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMenuAction implements IMTOPDataObject {
	private static transient  ISurgeon $surgeonFlag;
	private String name;
	/**
	 * Holds the reference passed to setOptions as is; it stays null until that setter runs without
	 * being intercepted.
	 */
	private WNMenuOptions options;
	private String uri;
	
	public String getName() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return this.name;
	}
	
	public WNMenuOptions getOptions() {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (WNMenuOptions) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
		}
		return this.options;
	}
	
	public String getUri() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return this.uri;
	}
	
	public void setName(String name) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, name});
			return;
		}
		this.name = name;
	}
	
	public void setOptions(WNMenuOptions options) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, options});
			return;
		}
		this.options = options;
	}
	
	public void setUri(String uri) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, uri});
			return;
		}
		this.uri = uri;
	}
}
