/*
 * Request data object for the MTOP message-like call. It holds the message, group, session, entity
 * and SDK identifiers and the access key and secret as plain get/set fields. API_NAME, VERSION,
 * NEED_ECODE and NEED_SESSION describe the call itself: they default to a fixed API name, version
 * "1.0" and two true flags, and their setters can override them. Every payload field starts null,
 * and nothing here checks values or relations between fields, so callers must fill whichever
 * fields the endpoint needs.
 */
package com.taobao.message.groupchat.interactive.impl.unlike;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmp2ImMessageLikeRequest implements IMTOPDataObject {
	/**
	 * Payload fields stay null until a setter is called; this class adds no defaults or checks.
	 */
	private String forkMsg=null;
	private String sessionViewId=null;
	private String bizType=null;
	private String accessKey=null;
	private String entityType=null;
	private String groupId=null;
	private String msgId=null;
	private String sdkVersion=null;
	private String entityId=null;
	private String accessSecret=null;
	/**
	 * Call descriptor fields: unlike the payload, these start with non-null values, so a request
	 * built with no setter calls still names an API and version.
	 */
	private String API_NAME="mtop.taobao.wireless.amp.message.like";
	private String VERSION="1.0";
	/**
	 * Both flags start as true and change only through their setters.
	 */
	private boolean NEED_ECODE=true;
	private boolean NEED_SESSION=true;
	
	public String getAPI_NAME() {
		return this.API_NAME;
	}
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME=API_NAME;
	}
	public String getVERSION() {
		return this.VERSION;
	}
	public void setVERSION(String VERSION) {
		this.VERSION=VERSION;
	}
	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE=NEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION=NEED_SESSION;
	}
	public String getForkMsg()
	{
		return this.forkMsg;
	}
	public void setForkMsg(String forkMsg)
	{
		this.forkMsg=forkMsg;
	}
	public String getSessionViewId()
	{
		return this.sessionViewId;
	}
	public void setSessionViewId(String sessionViewId)
	{
		this.sessionViewId=sessionViewId;
	}
	public String getBizType()
	{
		return this.bizType;
	}
	public void setBizType(String bizType)
	{
		this.bizType=bizType;
	}
	public String getAccessKey()
	{
		return this.accessKey;
	}
	public void setAccessKey(String accessKey)
	{
		this.accessKey=accessKey;
	}
	public String getEntityType()
	{
		return this.entityType;
	}
	public void setEntityType(String entityType)
	{
		this.entityType=entityType;
	}
	public String getGroupId()
	{
		return this.groupId;
	}
	public void setGroupId(String groupId)
	{
		this.groupId=groupId;
	}
	public String getMsgId()
	{
		return this.msgId;
	}
	public void setMsgId(String msgId)
	{
		this.msgId=msgId;
	}
	public String getSdkVersion()
	{
		return this.sdkVersion;
	}
	public void setSdkVersion(String sdkVersion)
	{
		this.sdkVersion=sdkVersion;
	}
	public String getEntityId()
	{
		return this.entityId;
	}
	public void setEntityId(String entityId)
	{
		this.entityId=entityId;
	}
	public String getAccessSecret()
	{
		return this.accessSecret;
	}
	public void setAccessSecret(String accessSecret)
	{
		this.accessSecret=accessSecret;
	}
}
