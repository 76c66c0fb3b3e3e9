/*
 * Turns the network response of the input-page request into SearchInputPageData and hands it on.
 * onDataArrive takes the "page" object from the response data and converts it. It then stores both
 * forms through SearchInputRequestApi.saveInputPageData under cacheKey and calls the listener. If
 * any check fails along the way, the call ends without a callback.
 */
package com.alibaba.wireless.search.aksearch.inputpage.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.search.refactor.input.SearchInputPageData;

import logging.AppLog;

public final class SearchInputDataListener implements NetDataListener {

    public final String cacheKey;
    /**
     * This field is a raw type, but the constructor only accepts a listener of
     * SearchInputPageData, which is what onDataArrive passes to it.
     */
    public final SearchInputRequestApi.RequestListener listener;

    public SearchInputDataListener(SearchInputRequestApi.RequestListener<SearchInputPageData> listener, String cacheKey) {
        this.listener = listener;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onProgress(String url, int max, int progress) {
    }

    @Override
    public final void onDataArrive(NetResult netResult) {
        if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
            BaseResponse response = (POJOResponse) netResult.getData();
            if (response != null) {
                JSONObject data = (JSONObject) response.getData();
                if (data != null) {
                    JSONObject pageData = data.getJSONObject("page");
                    try {
                        SearchInputPageData inputPageData = JSON.toJavaObject(pageData, SearchInputPageData.class);
                        // A page without tabs, or a missing listener, is neither cached nor
                        // delivered, so previously cached data stays in place.
                        if (inputPageData == null || inputPageData.getTabs() == null || listener == null) {
                            return;
                        }
                        // Saving before the callback puts the parsed page into dataMap, so a later
                        // getCachedInputData for this key returns it without parsing.
                        SearchInputRequestApi.saveInputPageData(cacheKey, pageData, inputPageData);
                        listener.onDataArrive(inputPageData);
                    } catch (Exception e) {
                        // Errors from conversion, from saving or from the listener itself are only
                        // logged.
                        AppLog.errorThrowable("SearchInputRequestApi", "requestSearchInput onDataArrive exception", e);
                    }
                }
            }
        }
    }

}
