/*
 * Describes the call that fetches one page of comments for a message. The first four fields name
 * the remote API and its version and say whether encoding and a session are required. The
 * remaining fields are the query parameters. Callers change them through the setters before the
 * object is used, and every field starts with a default.
 */
package com.taobao.message.groupchat.interactive.impl.pullcomments;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWirelessAmpInteractGetCommentListByMsgIdRequest implements IMTOPDataObject{

	/**
	 * The API name and version have setters like the other fields, so the endpoint can be changed
	 * per instance rather than being fixed.
	 */
	private String API_NAME = "mtop.wireless.amp.interact.getCommentListByMsgId";
	
	private String VERSION = "1.0";
	
	/**
	 * Both flags default to true on every new instance and change only through their setters.
	 */
	private boolean NEED_ECODE = true;
	
	private boolean NEED_SESSION = true;
	
	private String msgId = null;
	/**
	 * The begin score is a String here, while the reply's next score is a Long, so a value passed
	 * from one to the other needs converting.
	 */
	private String beginScore = null;
	private Long beginId = null;
	/**
	 * Defaults of ten items per page and direction 0 apply when the setters are not called;
	 * neither value is range-checked.
	 */
	private int pageSize = 10;
	private int direction = 0;
	private String targetType = null;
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

	public String getBeginScore() {
		return beginScore;
	}

	public void setBeginScore(String beginScore) {
		this.beginScore = beginScore;
	}

	public long getBeginId() {
		return beginId;
	}

	/**
	 * This primitive overload always stores a non-null value, while the Long overload below also
	 * accepts null, which is the field's starting state.
	 */
	public void setBeginId(long beginId) {
		this.beginId = beginId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setBeginId(Long beginId) {
		this.beginId = beginId;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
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
