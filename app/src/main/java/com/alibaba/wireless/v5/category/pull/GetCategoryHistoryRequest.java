/*
 * Request object for reading the category browse history, sent by CategoryBO.getCategoryHistory.
 * Along with the API name, version and ecode/session flags it carries a subject and a page number.
 * The page starts as "1" and CategoryBO never changes it.
 */
package com.alibaba.wireless.v5.category.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCategoryHistoryRequest implements IMTOPDataObject {
	//mtop名称，一般以mtop开头
	private String API_NAME = "mtop.ali.history.getCatHistory"; 
	//mtop版本号
	private String VERSION = "1.0"; 
	//是否需要ecode，默认不需要
	private boolean NEED_ECODE = false;
	//是否需要session，默认不需要
	private boolean NEED_SESSION = false;
	/**
	 * Null until CategoryBO passes on its caller's subject.
	 */
	private String subject;
	//页码
	private String page = "1";
	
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
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getPage() {
		return page;
	}
	/**
	 * The page is sent as text.
	 */
	public void setPage(String page) {
		this.page = page;
	}
}
