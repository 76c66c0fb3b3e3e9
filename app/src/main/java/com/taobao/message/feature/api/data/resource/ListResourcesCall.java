/*
 * Serves the "dataAPI.resource.listResources" call. It reads a page type, a list of location keys,
 * an optional context object and an optional fetch strategy from the request JSON, and converts
 * them into the plain types the resource interface expects. It then requests the resources
 * asynchronously for the current identifier. Results, completion and errors from the returned
 * Observable are passed on to the caller's observer; errors are logged and wrapped first.
 */
package com.taobao.message.feature.api.data.resource;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.shot.ResourceInterface;
import com.taobao.message.datasdk.ext.shot.model.ResourceModel;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Call(name = "dataAPI.resource.listResources")
public class ListResourcesCall implements ICall<Map<String, ResourceModel>> {

    private static final String TAG = "ListResourcesCall";

    @Override
    public void call(String name, JSONObject params, Map<String,Object> extra,
                     @NonNull IObserver<Map<String, ResourceModel>> observer) {
        // Both keys must be present, though their values may still be null or empty; a request
        // lacking either goes straight to the else branch and no resource lookup starts.
        if(params.containsKey("pageType") && params.containsKey("locations")){
            String pageType = params.getString("pageType");
            JSONArray locations = params.getJSONArray("locations");
            ArrayList<String> locationKey = new ArrayList<>();
            // A null or empty locations array leaves the key list empty, and that empty list is
            // still passed on; each element is read as a string, so a number 12 becomes "12".
            if(!CollectionUtil.isEmpty(locations)) {
                for (int i = 0; i < locations.size(); i++) {
                    locationKey.add(locations.getString(i));
                }
            }
            Map<String,Object> context = new HashMap<>();
            // A request without the context key is treated as having an empty context.
            JSONObject jsoncontext = params.getJSONObject("context");
            Map<String, Object> innerMap = jsoncontext == null ? new HashMap<>() : jsoncontext.getInnerMap();
            if (!CollectionUtil.isEmpty(innerMap)) {
                Set<Map.Entry<String, Object>> entries = jsoncontext.getInnerMap().entrySet();
                Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                Map.Entry<String, Object> entrie = null;
                while (iterator.hasNext()) {
                    entrie = iterator.next();
                    // Every context value is stored in its string form, so {"count":3} yields
                    // "count" -> "3" and a null value yields the text "null".
                    context.put(entrie.getKey(),String.valueOf(entrie.getValue()));
                }
            }

            String fetchStrategyStr = params.getString("fetchStrategy");

            // Only the exact, case-sensitive strings "force_local" and "force_remote" change the
            // strategy; an absent or any other value keeps this default.
            FetchStrategy fetchStrategy = FetchStrategy.REMOTE_WHILE_INVALID_LOCAL;
            if ("force_local".equals(fetchStrategyStr)) {
                fetchStrategy = FetchStrategy.FORCE_LOCAL;
            } else if ("force_remote".equals(fetchStrategyStr)) {
                fetchStrategy = FetchStrategy.FORCE_REMOTE;
            }

            Observable<Map<String, ResourceModel>> observable = ResourceInterface.obtain(TaoIdentifierProvider.getIdentifier()).getAsync(locationKey,pageType,context,fetchStrategy,null);
            // Errors are logged with their full stack trace, then reported as a CallException that
            // carries only the throwable's toString text.
            observable.subscribe(observer::onNext, throwable -> {
                MessageLog.e(TAG, Log.getStackTraceString(throwable));
                observer.onError(new CallException(throwable.toString()));
            }, observer::onComplete);

        }else{
            c_2.b("-1", "param error", observer);
        }
    }
}
