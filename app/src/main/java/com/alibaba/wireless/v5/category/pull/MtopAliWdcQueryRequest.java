/*
 * Request object for the data query shared by root and child category loading. The dsId picks the
 * data source, and paramMap carries any extra arguments; CategoryBO sends a JSON string there, or
 * nothing for roots. The API name, version and the ecode and session flags have defaults that the
 * setters can change before sending.
 */
package com.alibaba.wireless.v5.category.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWdcQueryRequest implements IMTOPDataObject {
	//mtop名称，一般以mtop开头
	private String API_NAME = "mtop.ali.wdc.query"; 
	//mtop版本号
	private String VERSION = "1.0"; 
	//是否需要ecode，默认不需要
	private boolean NEED_ECODE = false;
	//是否需要session，默认不需要
	private boolean NEED_SESSION = false;
	/**
	 * Stays 0 until setDsId is called; CategoryBO always sets it.
	 */
	private long dsId = 0L;
	/**
	 * Typed as Object; CategoryBO puts a JSON string here, such as {"cateId":"12"}.
	 */
	private Object paramMap;


	public MtopAliWdcQueryRequest() {}

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return this.VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public Object getParamMap() {
		return this.paramMap;
	}

	public void setParamMap(Object paramMap) {
		this.paramMap = paramMap;
	}

	public long getDsId() {
		return this.dsId;
	}

	public void setDsId(long dsId) {
		this.dsId = dsId;
	}
}
