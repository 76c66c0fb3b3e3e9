/*
 * Single callback through which an OffersResponseData result reaches implementers.
 */
package com.alibaba.wireless.search.v6search.listener;

import com.alibaba.wireless.search.request.search.OffersResponseData;

public interface V6SearchResultCallback {
	void onResultReturn(OffersResponseData data);
}
