/*
 * Fetches config entries for a namespace and a list of locations from the global config manager,
 * and exposes them as an Observable that emits one map. Each subscription makes a new getConfigs
 * call with the REMOTE_WHILE_INVALID_LOCAL strategy. The data of each returned BizConfigInfo is
 * wrapped in a ResourceModel and stored as a JSON string under its key. The map is emitted once,
 * when the config callback completes, and completion follows; a config error becomes onError.
 */
package com.taobao.message.datasdk.ext.shot.inject;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.shot.manager.IResourceFetcher;
import com.taobao.message.datasdk.ext.shot.model.ResourceModel;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalConfigFetcher implements IResourceFetcher {

    @Override
    public Observable<Map<String,String>> beforeRequest(List<String> locations, final String namespace, final Map<String, Object> topParams) {
        return Observable.create(new ObservableOnSubscribe<Map<String,String>>() {
            @Override
            public void subscribe(final ObservableEmitter<Map<String,String>> observableEmitter) throws Exception {
                ConfigMgr.getGlobalConfigMgr().getConfigBiz().getConfigs(namespace, locations, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, null, new DataCallback<Map<String, BizConfigInfo>>() {
                    // The map collects entries across every onData call for this request, and a
                    // later entry with the same key overwrites an earlier one.
                    final Map map = new HashMap();
                    @Override
                    public void onData(Map<String, BizConfigInfo> stringConfigInfoMap) {
                        for(Map.Entry<String, BizConfigInfo> entry : stringConfigInfoMap.entrySet()){
                            map.put(entry.getKey(), JSONObject.toJSONString(ResourceModel.obtain(entry.getValue().getData())));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Emission waits for onComplete, so if no onData arrived first, an empty
                        // map is emitted.
                        observableEmitter.onNext(map);
                        observableEmitter.onComplete();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        // The error code, message and object are dropped, so subscribers get only
                        // a plain Exception.
                        observableEmitter.onError(new Exception());
                    }
                });
            }
        });
    }
}
