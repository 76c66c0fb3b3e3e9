/*
 * Holds a page URL and its cached URL as a plain pair; isEmpty counts a null info, or either URL
 * being null or empty, as empty.
 */
package com.alibaba.wireless.zenlarex.pagecache;

import android.text.TextUtils;

public class PageCacheInfo {

	private String mUrl;
	private String mCacheUrl;

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getCacheUrl() {
		return mCacheUrl;
	}

	public void setCacheUrl(String mCacheUrl) {
		this.mCacheUrl = mCacheUrl;
	}

	static boolean isEmpty(PageCacheInfo info) {
		return (info == null || TextUtils.isEmpty(info.getUrl()) || TextUtils
				.isEmpty(info.getCacheUrl()));
	}

}
