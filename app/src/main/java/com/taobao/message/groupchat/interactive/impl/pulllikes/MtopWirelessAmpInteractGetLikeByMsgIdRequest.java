/*
 * Describes the call that fetches one page of likes for a message. It has the same API-name,
 * version, encoding and session fields as the comment-list request. Its paging uses a timestamp
 * plus a String begin id instead of a score and a Long id. Every field starts with a default, and
 * setters change them.
 */
package com.taobao.message.groupchat.interactive.impl.pulllikes;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWirelessAmpInteractGetLikeByMsgIdRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.wireless.amp.interact.getLikeByMsgId";

	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	private String msgId = null;
	/**
	 * Unlike the comment request's boxed begin id, this timestamp is a primitive, so it is 0
	 * rather than null until set.
	 */
	private long beginTimestamp = 0;
	private String beginId = null;
	/**
	 * Ten items per page by default; any int is accepted.
	 */
	private int pageSize = 10;
	private String targetId = null;
	private String sessionViewId = null;

	static {
		Dog.watch(430, "com.taobao.android:message_groupchat");
		Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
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

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getBeginTimestamp() {
		return beginTimestamp;
	}

	/**
	 * The boxed overload unboxes its argument into the primitive field. The long overload further
	 * down stores the value directly.
	 */
	public void setBeginTimestamp(Long beginTimestamp) {
		this.beginTimestamp = beginTimestamp;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getBeginId() {
		return beginId;
	}

	public void setBeginId(String beginId) {
		this.beginId = beginId;
	}

	public void setBeginTimestamp(long beginTimestamp) {
		this.beginTimestamp = beginTimestamp;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getSessionViewId() {
		return sessionViewId;
	}

	public void setSessionViewId(String sessionViewId) {
		this.sessionViewId = sessionViewId;
	}

}
