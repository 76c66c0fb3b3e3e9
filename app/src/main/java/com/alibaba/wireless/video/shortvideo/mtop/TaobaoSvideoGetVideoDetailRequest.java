/*
 * Request parameters for the video detail call: the API name, version and ecode/session flags,
 * plus the video id, play-info switch and app id, each with a getter and setter. The API name,
 * version and flags are ordinary instance fields, so a setter changes only this request object.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("unused")
public class TaobaoSvideoGetVideoDetailRequest implements IMTOPDataObject{

	/**
	 * 接口名称
	 */
	private String API_NAME = 	"mtop.taobao.svideo.getVideoDetail";

	/**
	 * 接口版本
	 */
	private String VERSION = 	"1.0";

	/**
	 * 是否需要ecode
	 */
	private boolean NEED_ECODE = 	false;

	/**
	 * 是否需要session
	 */
	private boolean NEED_SESSION = 	true;

    	/**
    	 * Stays 0 until setVid is called, so a caller that skips it leaves the id at 0.
    	 */
    	private long vid = 0L;
    	/**
    	 * Stays false unless setIncludePlayInfo(true) is called.
    	 */
    	private boolean includePlayInfo = false;
    	/**
    	 * Stays 0 until setAppId is called.
    	 */
    	private long appId = 0L;

	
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

    	public long getVid() {
    	  dex2jar4.b(dex2jar4.a() ? 1 : 0);
    	  return  vid;
    	}
    	
    	public void setVid(long vid) {
    	  this.vid =  vid;
    	}
    	public boolean isIncludePlayInfo() {
    	  return  includePlayInfo;
    	}
    	
    	public void setIncludePlayInfo(boolean includePlayInfo) {
    	  this.includePlayInfo =  includePlayInfo;
    	}
    	public long getAppId() {
    	  dex2jar4.b(dex2jar4.a() ? 1 : 0);
    	  return  appId;
    	}
    	
    	public void setAppId(long appId) {
    	  this.appId =  appId;
    	}
}
