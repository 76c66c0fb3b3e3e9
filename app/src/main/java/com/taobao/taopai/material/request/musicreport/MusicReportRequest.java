/*
 * Request body for the music report API, filled by MusicReportBusiness.requestNet and passed to
 * RemoteBusiness.build. Besides the API name, version, ECODE and session flags, it carries the
 * business line, scene, client version, id, vendor type and the events as a JSON string.
 */
package com.taobao.taopai.material.request.musicreport;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 使用歌曲库歌曲、发布视频 上报歌曲
 */
public class MusicReportRequest implements IMTOPDataObject {

	/**
	 * API接口名称
	 */
	private String API_NAME = "mtop.alibaba.tspeditor.material.music.report";
	/**
	 * 版本号
	 */
	private String VERSION = "1.0";
	/**
	 * 是否需要ECODE
	 */
	private boolean NEED_ECODE = true;
	/**
	 * 是否需要Session
	 */
	private boolean NEED_SESSION = true;
	/**
	 * Long here while the params keep an int; the widening keeps the value exact.
	 */
	private long vendorType = 0;
	/**
	 * 使用场景
	 */
	private String bizScene = null;
	/**
	 * 客户端版本
	 */
	private long clientVer = 0;
	/**
	 * Music id taken from MusicReportParams; null unless set.
	 */
	private String id = null;
	/**
	 * Business line from the base params; stays null when none was set.
	 */
	private String bizLine = null;
	/**
	 * JSON text of the events map, built by MusicReportParams.getEventString, such as
	 * {"102":"1234"}; null until setEvents is called.
	 */
	private String events = null;

	public MusicReportRequest() {
		super();
	}

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public long getVendorType() {
		return vendorType;
	}

	public void setVendorType(long vendorType) {
		this.vendorType = vendorType;
	}

	public String getBizScene() {
		return bizScene;
	}

	public void setBizScene(String bizScene) {
		this.bizScene = bizScene;
	}

	public long getClientVer() {
		return clientVer;
	}

	public void setClientVer(long clientVer) {
		this.clientVer = clientVer;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBizLine() {
		return bizLine;
	}

	public void setBizLine(String bizLine) {
		this.bizLine = bizLine;
	}

	public String getEvents() {
		return events;
	}

	public void setEvents(String events) {
		this.events = events;
	}
}
