/*
 * Serves the "dataAPI.search.search" call. After checking for an identifier, it gathers the search
 * scope, keyword and optional scope parameters from the request and starts a search on the search
 * engine for that identifier. Results reach the caller through a DataObserver that wraps the
 * caller's observer.
 */
package com.taobao.message.feature.api.data.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.message.search.api.SearchEngineAPI;
import com.taobao.message.search.api.constant.SearchConstant;

import java.util.Map;

@Call(name = "dataAPI.search.search")
public class SearchCall implements ICall {
    @Override
    public void call(String name, JSONObject params, Map extra, IObserver observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        // An empty or missing identifier stops the call here, before any search engine is looked
        // up.
        if(TextUtils.isEmpty(baseParams.identifier)) {
            c_2.b("-1", "param error identifier or dataSource", observer);
            return;
        }

        SearchEngineAPI searchEngineAPI = SearchEngineAPI.getInstance(baseParams.identifier);

        // Missing keys fall back to scope -1, an empty keyword and null scope parameters, and
        // these defaults are passed to search unchanged.
        int searchScope = -1;
        if(params.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_SEARCH_SCOPE)) {
            searchScope = params.getInteger(SearchConstant.SearchParamKey.PARAM_KEY_SEARCH_SCOPE);
        }
        String keyword = "";
        if(params.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_KEYWORD)) {
            keyword = params.getString(SearchConstant.SearchParamKey.PARAM_KEY_KEYWORD);
        }
        JSONObject scopeParams = null;
        if(params.containsKey("scopeParams")) {
            scopeParams = params.getJSONObject("scopeParams");
        }

        searchEngineAPI.search(scopeParams, keyword, searchScope, new DataObserver<>(observer));
    }
}
