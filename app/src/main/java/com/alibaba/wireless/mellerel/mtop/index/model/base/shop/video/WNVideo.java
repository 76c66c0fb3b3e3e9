/*
 * Describes one video for MTOP data as a cover URL, a description, a name, a status and a map of
 * URLs, each kept in a private field with a getter and setter. Each accessor checks its own key
 * string with InstrumentAPI.support against the static ISurgeon hook. When the hook takes the key,
 * the arguments are packed as {this} or {this, value} and sent to surgeon$dispatch, and the field
 * is left untouched.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNVideo implements IMTOPDataObject {
	private static transient  ISurgeon $surgeonFlag;
	private String coverUrl;
	private String description;
	private String name;
	private String status;
	/**
	 * Keyed by String with String values; setUrls stores the given reference and getUrls returns
	 * it, so a caller that mutates the map changes what this object holds.
	 */
	private java.util.Map<String,java.lang.String> urls;
	
	public String getCoverUrl(){
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
		}
		return this.coverUrl;
	}
	
	public String getDescription(){
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
		}
		return this.description;
	}
	
	public String getName(){
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return this.name;
	}
	
	public String getStatus(){
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
		}
		return this.status;
	}
	
	public java.util.Map<java.lang.String,java.lang.String> getUrls(){
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			// The dispatch result is cast unchecked to the generic Map type, so a wrong key or
			// value type shows up only when entries are read.
			return (java.util.Map<java.lang.String,java.lang.String>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return this.urls;
	}
	
	public void setCoverUrl(String coverUrl){
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8", new Object[]{this, coverUrl});
			return;
		}
		this.coverUrl = coverUrl;
	}
	
	public void setDescription(String description){
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, description});
			return;
		}
		this.description = description;
	}
	
	public void setName(String name){
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, name});
			return;
		}
		this.name = name;
	}
	
	public void setStatus(String status){
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this, status});
			return;
		}
		this.status = status;
	}
	
	public void setUrls(java.util.Map<java.lang.String,java.lang.String> urls){
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, urls});
			return;
		}
		this.urls = urls;
	}
}
