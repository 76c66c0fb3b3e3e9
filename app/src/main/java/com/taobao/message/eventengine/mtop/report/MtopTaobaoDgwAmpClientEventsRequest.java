/*
 * Holds the parameters of one MTOP request to the client events API and flattens them into the map
 * that a connection adapter sends. The API name, version and the ecode and session flags travel as
 * top-level entries. The events payload is wrapped in a JSON object under requestData. Callers set
 * events, which UploadManager fills with a JSON array string, and then call toRequestMap.
 */
package com.taobao.message.eventengine.mtop.report;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoDgwAmpClientEventsRequest implements IMTOPDataObject {

	/**
	 * mtop请求所需要的参数
	 */
	private String API_NAME = "mtop.taobao.dgw.amp.client.events";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;

	/**
	 * 以下是接口入参
	 */
	private String events = null;

	/**
	 * Builds a new map on each call, so a setter change shows up only in maps built after it.
	 * Because events is a string, it is nested as a JSON string inside requestData. With
	 * fastjson's default settings a null events value is left out, so requestData becomes "{}".
	 */
	public Map<String, Object> toRequestMap() {
		Map<String,Object> map = new HashMap<String, Object>(8);
		map.put("apiVersion", VERSION);
		map.put("apiName", API_NAME);
		map.put("needEcode", NEED_ECODE);
		map.put("needSession", NEED_SESSION);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("events", events);
		map.put("requestData", jsonObject.toJSONString());
		return map;
	}


	public String getAPI_NAME() {
		return API_NAME;
	}


	public String getEvents() {
		return events;
	}


	public String getVERSION() {
		return VERSION;
	}


	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}


	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}




	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}


	public void setEvents(String events) {
		this.events = events;
	}


	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}


	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}


	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}


}
