/*
 * Describes the call that publishes a comment on a message. It carries the API name, version,
 * encoding flag and session flag. It also carries the message id, comment text, access
 * credentials, an SDK version string, a session view id and a target id. All fields are set
 * through plain setters with no validation.
 */
package com.taobao.message.groupchat.interactive.impl.sendcomment;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmp2ImCommentPublishRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.taobao.wireless.amp.im.comment.publish";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;

	private String msgId = null;

	private String content = null;

	/**
	 * The access key and secret start as null and are set only through their setters.
	 */
	private String accessKey = null;

	private String accessSecret = null;

	/**
	 * This is the only parameter with a non-null default besides the API name and version.
	 */
	private String sdkVersion = "1.0.0";
	
	private String sessionViewId = null;
	
	private String targetId = null;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getSessionViewId() {
		return sessionViewId;
	}

	public void setSessionViewId(String sessionViewId) {
		this.sessionViewId = sessionViewId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
}
