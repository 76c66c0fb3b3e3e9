/*
 * Holds the music id, vendor type and a map of event type to timestamp for a report request.
 * MusicReportBusiness turns the map into one JSON string when it builds the request.
 */
package com.taobao.taopai.material.request.musicreport;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.material.request.base.BaseMaterialParams;

import java.util.HashMap;
import java.util.Map;

public class MusicReportParams extends BaseMaterialParams {
	
	private String id;
	private int vendorType;
	/**
	 * Keyed by event type code; putting the same type twice keeps only the last value.
	 */
	private Map<String, String> events = new HashMap<>();
	
	public MusicReportParams(String id, int vendorType) {
		this.id = id;
		this.vendorType = vendorType;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public int getVendorType() {
		return vendorType;
	}
	
	public void setVendorType(int vendorType) {
		this.vendorType = vendorType;
	}
	
	public void putEvent(String key, String value) {
		events.put(key, value);
	}
	
	public String getEventString() {
		// Serializes the map with fastjson, for example {"100":"1234"}; an empty map gives "{}".
		return JSON.toJSONString(events);
	}
	
}
