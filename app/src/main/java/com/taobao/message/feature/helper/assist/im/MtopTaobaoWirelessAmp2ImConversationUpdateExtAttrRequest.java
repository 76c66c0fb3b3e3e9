/*
 * Holds one request for the remote API named in API_NAME at version 1.0. It carries four request
 * settings and seven string parameters, each read and written through a plain getter and setter. A
 * caller builds the object, fills in the parameters it needs through the setters and passes it on
 * as an IMTOPDataObject. Nothing here checks, combines or transforms the values.
 */
package com.taobao.message.feature.helper.assist.im;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrRequest implements IMTOPDataObject{
	/**
	 * API name and version are ordinary mutable fields with setters, so a caller can point this
	 * instance at another API or version. Left untouched, they keep these defaults.
	 */
	private String API_NAME="mtop.taobao.wireless.amp2.im.conversation.updateExtAttr";
	private String VERSION="1.0";
	/**
	 * Both flags start true and change only through their is/set pair below.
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

	/** extValue **/
	private String extValue=null;

	/** accessSecret **/
	private String accessSecret=null;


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

	public String getExtValue(){
		return this.extValue;
	}

	public void setExtValue(String extValue){
		this.extValue=extValue;
	}

	public String getAccessSecret(){
		return this.accessSecret;
	}

	public void setAccessSecret(String accessSecret){
		this.accessSecret=accessSecret;
	}

}
