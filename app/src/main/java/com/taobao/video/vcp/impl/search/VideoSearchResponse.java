/*
 * Response wrapper for a search call; getData and getTypedData both return the TBSearchResult
 * stored by setData.
 */
package com.taobao.video.vcp.impl.search;

import android.taobao.apirequest.BaseOutDo;

import com.taobao.video.vcp.impl.TBSearchResult;

public class VideoSearchResponse extends BaseOutDo {
	private TBSearchResult data;

	@Override
	public Object getData() {
		return getTypedData();
	}

	public TBSearchResult getTypedData() {
		return data;
	}

	public void setData(TBSearchResult data) {
		this.data = data;
	}

}
