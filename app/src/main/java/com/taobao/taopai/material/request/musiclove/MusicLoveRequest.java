/*
 * Request body for the music like API, filled by MusicLoveBusiness.requestNet and passed to
 * RemoteBusiness.build. It carries the API name, version, ECODE and session flags along with the
 * request arguments: business line, scene, client version, id and vendor type.
 */
package com.taobao.taopai.material.request.musiclove;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 爱
 */
public class MusicLoveRequest implements IMTOPDataObject {

	/**
	 * API接口名称
	 */
	private String API_NAME = "mtop.alibaba.tspeditor.material.music.like";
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
	 * Declared as long, while the params hold an int; widening from int to long keeps every value
	 * exactly.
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
	 * Music id copied from MusicLoveParams; stays null if the params held none.
	 */
	private String id = null;
	/**
	 * Business line copied from the base params; stays null if it was never set.
	 */
	private String bizLine = null;

	public MusicLoveRequest() {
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


}
