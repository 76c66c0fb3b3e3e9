/*
 * Holds one request for the imba conversation API named in API_NAME at version 1.0. It has the
 * same shape as the im request: API name, version, two flags and seven string parameters, except
 * that accessToken takes the place of that request's accessSecret. Values are only stored and
 * returned, and the object is filled through its setters and passed on as an IMTOPDataObject.
 */
package com.taobao.message.feature.helper.assist.imba;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrRequest implements IMTOPDataObject{
	/**
	 * These are the default target API and version. setAPI_NAME and setVERSION can overwrite them
	 * for this instance.
	 */
	private String API_NAME="mtop.taobao.wireless.amp.imba.conversation.updateExtAttr";
	private String VERSION="1.0";
	/**
	 * Both start true, and nothing in this class reads them itself.
	 */
	private boolean NEED_ECODE=true;
	private boolean NEED_SESSION=true;

	/** extKey **/
	private String extKey=null;

	/** accessKey **/
	private String accessKey=null;

	/** sessionViewIdArray **/
	private String sessionViewIdArray=null;

	/** opType **/
	private String opType=null;

	/** sdkVersion **/
	private String sdkVersion=null;

	/** accessToken **/
	private String accessToken=null;

	/** extValue **/
	private String extValue=null;

	public String getAPI_NAME(){
		return API_NAME;
	};
	public void setAPI_NAME(String API_NAME){
		this.API_NAME=API_NAME;
	}
	public String getVERSION(){
		return VERSION;
	};
	public void setVERSION(String VERSION){
		this.VERSION=VERSION;
	}
	public boolean isNEED_ECODE(){
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean NEED_ECODE){
		this.NEED_ECODE=NEED_ECODE;
	}
	public boolean isNEED_SESSION(){
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean NEED_SESSION){
		this.NEED_SESSION=NEED_SESSION;
	}
	public String getExtKey(){
		return this.extKey;
	}
	public void setExtKey(String extKey){
		this.extKey=extKey;
	}
	public String getAccessKey(){
		return this.accessKey;
	}
	public void setAccessKey(String accessKey){
		this.accessKey=accessKey;
	}
	public String getSessionViewIdArray(){
		return this.sessionViewIdArray;
	}
	public void setSessionViewIdArray(String sessionViewIdArray){
		this.sessionViewIdArray=sessionViewIdArray;
	}
	public String getOpType(){
		return this.opType;
	}
	public void setOpType(String opType){
		this.opType=opType;
	}
	public String getSdkVersion(){
		return this.sdkVersion;
	}
	public void setSdkVersion(String sdkVersion){
		this.sdkVersion=sdkVersion;
	}
	public String getAccessToken(){
		return this.accessToken;
	}
	public void setAccessToken(String accessToken){
		this.accessToken=accessToken;
	}
	public String getExtValue(){
		return this.extValue;
	}
	public void setExtValue(String extValue){
		this.extValue=extValue;
	}
}
