/*
 * Callback that receives the offers response data when a search result returns.
 */
package com.alibaba.wireless.v5.v6search.listener;

import com.alibaba.wireless.v5.request.search.OffersResponseData;

public interface V6SearchResultCallback {
    void onResultReturn(OffersResponseData offersResponseData);
}
