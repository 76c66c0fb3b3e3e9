/*
 * Holds the fields of one request to the tunnel send API as a mutable bean implementing the MTOP
 * data-object interface. Callers fill it through setters and read it back through getters, with no
 * checks or derived values.
 */
package com.taobao.message.datasdk.ext.wx.casc.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWwsRpctunnelItfpacketSendRequest implements IMTOPDataObject {

	/**
	 * This is only the default API name; setAPI_NAME can replace it on each instance, and the same
	 * holds for VERSION and both flags.
	 */
	private String API_NAME ="mtop.taobao.wws.rpctunnel.itfpacket.send.1688";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Numeric fields start at 0 and data starts at null until set, and no setter checks ranges or
	 * nulls.
	 */
	private long devType = 0l;
	private long subCmd = 0l;
	private String data = null;
	private long appId = 0l;
	private long cmd = 0l;
	/**
	 * This field is separate from VERSION above: getVersion returns this one, which starts null,
	 * while getVERSION returns the API version.
	 */
	private String version = null;

	public String getAPI_NAME(){
		return API_NAME; 
	}

	public long getAppId(){
		return this.appId; 
	}

	public long getCmd(){
		return this.cmd; 
	}

	public String getData(){
		return this.data; 
	}

	public long getDevType(){
		return this.devType; 
	}

	public long getSubCmd(){
		return this.subCmd; 
	}

	public String getVERSION(){
		return VERSION; 
	}

	public String getVersion(){
		return this.version; 
	}

	public boolean isNEED_ECODE(){
		return NEED_ECODE; 
	}

	public boolean isNEED_SESSION(){
		return NEED_SESSION; 
	}

	public void setAPI_NAME(String API_NAME){
		this.API_NAME = API_NAME; 
	}

	public void setAppId(long appId){
		this.appId = appId; 
	}

	public void setCmd(long cmd){
		this.cmd = cmd; 
	}

	public void setData(String data){
		this.data = data; 
	}

	public void setDevType(long devType){
		this.devType = devType; 
	}

	public void setNEED_ECODE(boolean NEED_ECODE){
		this.NEED_ECODE = NEED_ECODE; 
	}

	public void setNEED_SESSION(boolean NEED_SESSION){
		this.NEED_SESSION = NEED_SESSION; 
	}

	public void setSubCmd(long subCmd){
		this.subCmd = subCmd; 
	}

	public void setVERSION(String VERSION){
		this.VERSION = VERSION; 
	}

	public void setVersion(String version){
		this.version = version; 
	}

}
