/*
 * Loads resource JSON for a list of locations with one mtop request and exposes it as an
 * Observable. The Observable emits a single map from location to that location's JSON text and
 * then completes. An empty list short-circuits to an empty map, and on a business or system error
 * an empty map is emitted instead of onError, so subscribers always receive exactly one map.
 */
package com.taobao.message.datasdk.ext.shot.inject;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.ext.shot.manager.IResourceFetcher;
import com.taobao.message.datasdk.ext.shot.remote.MtopTaobaoShotResourcesLoadRequest;
import com.taobao.message.datasdk.ext.shot.remote.MtopTaobaoShotResourcesLoadResponse;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultResourceFetcher implements IResourceFetcher {
    private static final String TAG = "DefaultResourceFetcher";

    @Override
    public Observable<Map<String, String>> beforeRequest(final List<String> locations, String pageType, Map<String, Object> context) {
        // A null or empty list returns an empty map without any network call.
        if (CollectionUtil.isEmpty(locations)) {
            return Observable.just(Collections.<String, String>emptyMap());
        }

        MtopTaobaoShotResourcesLoadRequest request = new MtopTaobaoShotResourcesLoadRequest();
        // Locations and context are sent as JSON text; String.valueOf turns a null pageType into
        // "null".
        request.setLocations(JSON.toJSONString(locations));
        request.setPageType(String.valueOf(pageType));
        request.setPageRouteConfig(JSON.toJSONString(context));

        // Observable.create defers the request until subscription, so each subscriber triggers its
        // own request.
        return Observable.create(emitter -> requestResources(request, locations, emitter));
    }

    private void requestResources(final MtopTaobaoShotResourcesLoadRequest request,
                                 final List locations,
                                 final ObservableEmitter<Map<String, String>> observer) throws Exception {
        MtopBusiness business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID());
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Filled only with locations that have an object under "value"; others stay absent
                // rather than mapped to null.
                Map<String, String> result = new HashMap<>();
                try {
                    // Each location is looked up under "value"; a missing one is skipped so the
                    // remaining locations are still collected.
                    JSONObject dataObject = mtopResponse.getDataJsonObject().getJSONObject("value");
                    for (int index = 0; index < locations.size(); index++) {
                        String location = (String) locations.get(index);
                        // optJSONObject returns null for a missing or non-object entry. Example:
                        // locations ["a","b"] with value {"a":{...}} produce a map holding only
                        // "a".
                        JSONObject item = dataObject.optJSONObject(String.valueOf(location));
                        if (item != null) {
                            result.put(location, item.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Emitted even after a parse failure, so the stream always completes with a map.
                observer.onNext(result);
                observer.onComplete();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                // Errors surface only in the log; downstream sees an empty map rather than
                // onError.
                observer.onNext(new HashMap<String, String>(1));
                observer.onComplete();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                observer.onNext(new HashMap<String, String>(1));
                observer.onComplete();
            }
        });
        business.startRequest(MtopTaobaoShotResourcesLoadResponse.class);
    }
}
