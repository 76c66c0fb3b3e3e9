/*
 * Carries the result of one network request: the raw bytes, the JSON text, the HTTP and error
 * codes as strings, an error message, a toast message and a map of data. It is serializable, so it
 * can be passed or stored whole.
 */
package com.taobao.weapp.data.network;

import java.io.Serializable;
import java.util.Map;

/**
 * 网络请求返回数据
 */
public class WeAppResponse implements Serializable{
	private static final long serialVersionUID = 4727273919493253017L;
	
	private byte[] byteData;
	private String jsonData;
	private String httpCode;
	private String toastMsg;
	private String errorCode;
	private String errorMsg;
	private Map<String, Object> data;
	
	public String getHttpCode() {
		return httpCode;
	}
	public void setHttpCode(String httpCode) {
		this.httpCode = httpCode;
	}
	public String getJsonData() {
		return jsonData;
	}
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes made through the returned array show
	 * up here.
	 */
	public byte[] getByteData() {
		return byteData;
	}
	public void setByteData(byte[] byteData) {
		this.byteData = byteData;
	}
	public Map<String, Object> getData() {
		return data;
	}
	public void setData(Map<String, Object> data) {
		this.data = data;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getToastMsg() {
		return toastMsg;
	}
	public void setToastMsg(String toastMsg) {
		this.toastMsg = toastMsg;
	}
	
	/**
	 * Public and set directly. Like the values in data, it must be serializable for the whole
	 * response to serialize; otherwise Java throws NotSerializableException.
	 */
	public Object object;
}
