/*
 * Carries display settings for a menu entry as four strings: active color, icon, normal color and
 * spm. Reads and writes go through getters and setters that first check, via
 * InstrumentAPI.support, whether the static ISurgeon hook handles the method's key string. A
 * handled setter returns right after surgeon$dispatch, so the field keeps its old value.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.menu;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMenuOptions implements IMTOPDataObject {
	private static transient  ISurgeon $surgeonFlag;
	/**
	 * The two color fields are plain strings with no parsing or format check here, so any value,
	 * null included, is stored as given.
	 */
	private String activeColor;
	private String icon;
	private String normalColor;
	private String spm;
	
	public String getActiveColor(){
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return this.activeColor;
	}
	
	public String getIcon(){
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return this.icon;
	}
	
	public String getNormalColor(){
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
		}
		return this.normalColor;
	}

	public String getSpm(){
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
		}
		return this.spm;
	}

	public void setActiveColor(String activeColor){
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, activeColor});
			return;
		}
		this.activeColor = activeColor;
	}

	public void setIcon(String icon){
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, icon});
			return;
		}
		this.icon = icon;
	}
	
	public void setNormalColor(String normalColor){
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, normalColor});
			return;
		}
		this.normalColor = normalColor;
	}

	public void setSpm(String spm){
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8", new Object[]{this, spm});
			return;
		}
		this.spm = spm;
	}
}
