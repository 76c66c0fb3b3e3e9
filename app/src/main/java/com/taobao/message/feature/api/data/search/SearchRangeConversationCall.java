/*
 * Serves the "dataAPI.search.searchRangeConversation" call, which runs a search limited to one
 * conversation. It validates the identifier and reads the scope, keyword, optional search-type
 * parameters and conversation id from the request. It then hands them to the search engine for
 * that identifier. Results flow back through a DataObserver that wraps the caller's observer.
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

/**
 * 指定会话内搜索
 */
@Call(name = "dataAPI.search.searchRangeConversation")
public class SearchRangeConversationCall implements ICall{
    @Override
    public void call(String name, JSONObject params, Map extra, IObserver observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        if(TextUtils.isEmpty(baseParams.identifier)) {
            c_2.b("-1", "param error identifier or dataSource", observer);
            return;
        }

        SearchEngineAPI searchEngineAPI = SearchEngineAPI.getInstance(baseParams.identifier);

        // Absent keys leave the scope at -1, the keyword as an empty string and searchTypeParams
        // null.
        int searchScope = -1;
        if(params.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_SEARCH_SCOPE)) {
            searchScope = params.getInteger(SearchConstant.SearchParamKey.PARAM_KEY_SEARCH_SCOPE);
        }
        String keyword = "";
        if(params.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_KEYWORD)) {
            keyword = params.getString(SearchConstant.SearchParamKey.PARAM_KEY_KEYWORD);
        }
        JSONObject searchTypeParams = null;
        if(params.containsKey("searchTypeParams")) {
            searchTypeParams = params.getJSONObject("searchTypeParams");
        }
        // conversationId ends up as the request's conversation-id value, or null when that key is
        // absent; unlike the identifier, an empty value does not stop the call.
        String defaultConversationId = params.getString(SearchConstant.SearchParamKey.PARAM_KEY_CONVERSATION_ID);
        String conversationId = defaultConversationId;
        if(params.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_CONVERSATION_ID)) {
            conversationId = params.getString(SearchConstant.SearchParamKey.PARAM_KEY_CONVERSATION_ID);
        }

        searchEngineAPI.searchRangeConversation(searchTypeParams, keyword, searchScope, conversationId, new DataObserver<>(observer));
    }
}
