/*
 * Carries two refresh flags and an optional home URL as a plain event object whose public fields
 * the constructors set.
 */
package com.alibaba.wireless.launch.home.fragment;

public class HomeRefreshRocEvent {
	public boolean isForceRefreshPage;
	public boolean isForceRefreshData;
	public String homeUrl;

	/**
	 * @param isForceRefreshPage 是否重新请求首页 Url
	 * @param isForceRefreshData 是否重新请求首页 Url 返回的 Json
	 */
	public HomeRefreshRocEvent(boolean isForceRefreshPage, boolean isForceRefreshData, String homeUrl) {
		this.isForceRefreshPage = isForceRefreshPage;
		this.isForceRefreshData = isForceRefreshData;
		this.homeUrl = homeUrl;
	}

	/**
	 * Leaves homeUrl unassigned, so it stays null for events built this way.
	 */
	public HomeRefreshRocEvent(boolean isForceRefreshPage, boolean isForceRefreshData) {
		this.isForceRefreshPage = isForceRefreshPage;
		this.isForceRefreshData = isForceRefreshData;
	}

}
