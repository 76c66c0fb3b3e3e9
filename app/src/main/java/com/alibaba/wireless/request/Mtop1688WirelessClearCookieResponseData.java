/*
 * Holds response data as four mutable fields (a success flag, a cookie object, a URL and a list of
 * cookie strings) behind plain getters and setters, and is typed as an MTOP data object.
 */
package com.alibaba.wireless.request;

import com.alibaba.wireless.config.AliPayCookie;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688WirelessClearCookieResponseData implements IMTOPDataObject {
	/**
	 * Defaults to false until set, so an unset flag reads as failure.
	 */
	private boolean success;
	private AliPayCookie aliPayCookie;
	private String url;
	private List<String> cookieList;
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public AliPayCookie getAliPayCookie() {
		return aliPayCookie;
	}
	public void setAliPayCookie(AliPayCookie aliPayCookie) {
		this.aliPayCookie = aliPayCookie;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<String> getCookieList() {
		return cookieList;
	}
	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show through
	 * getCookieList.
	 */
	public void setCookieList(List<String> cookieList) {
		this.cookieList = cookieList;
	}	
	
}
