/*
 * Event object carrying whether to refetch the page structure and whether to force-fetch all
 * component data, plus an optional home URL that the two-argument constructor leaves null.
 */
package com.alibaba.wireless.v5.home.fragment;

public class HomeRefreshRocEvent {
	public boolean isForceRefreshPage; // 是否重新拉取Page结构
	public boolean isForceRefreshData; // 是否强制拉取所有components数据
	public String homeUrl;

	public HomeRefreshRocEvent(boolean pageRefresh, boolean dataRefresh) {
		this.isForceRefreshPage = pageRefresh;
		this.isForceRefreshData = dataRefresh;
	}

	public HomeRefreshRocEvent(boolean pageRefresh, boolean dataRefresh, String homeurl) {
		this.isForceRefreshPage = pageRefresh;
		this.isForceRefreshData = dataRefresh;
		this.homeUrl = homeurl;
	}
}
