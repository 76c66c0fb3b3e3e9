/*
 * Serves the "dataAPI.search.cancelSearch" call by cancelling a search task on the search engine
 * bound to the request's identifier. It then reports success with the one-entry map
 * {"result":"success"}, followed by completion.
 */
package com.taobao.message.feature.api.data.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.search.api.SearchEngineAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消搜索调用接口
 */
@Call(name = "dataAPI.search.cancelSearch")
public class CancelSearchCall implements ICall {

    @Override
    public void call(String name, JSONObject params, Map extra, IObserver observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        if(TextUtils.isEmpty(baseParams.identifier)) {
            c_2.b("-1", "param error identifier or dataSource", observer);
            return;
        }

        SearchEngineAPI searchEngineAPI = SearchEngineAPI.getInstance(baseParams.identifier);
        // Without a searchTaskId key, the id 0 is passed to cancelSearch.
        int searchTaskId = 0;
        if(params.containsKey("searchTaskId")) {
            searchTaskId = params.getInteger("searchTaskId");
        }
        searchEngineAPI.cancelSearch(searchTaskId);

        Map map = new HashMap(){
            {
                put("result","success");
            }
        };
        // Success is reported right after cancelSearch returns; nothing here waits for or checks
        // the outcome of the cancellation.
        observer.onNext(map);
        observer.onComplete();
    }
}
