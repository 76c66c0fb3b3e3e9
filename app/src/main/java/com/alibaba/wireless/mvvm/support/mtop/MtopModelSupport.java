/*
 * Loads mtop api responses on a worker thread, keeps each response's model in a shared map under
 * the api's response key, and publishes it through setData. Apis are registered by key; with one
 * api only its response is published, while with several they are requested in turn and the whole
 * map is published. Each load reports to the callback: LOADING first, then NO_NET, NO_DATA,
 * onError, or SUCCESS once updateData has run. loadMore merges the next page into the stored
 * value, using a caller-supplied merger or mergePage's in-place JSON merge. Apis flagged as mock
 * are answered by readMockData instead of the network service.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 调用mtop系统的模型支持,整个数据层的dispatch逻辑全部一致，需要反序列化系统时，实现transfer方法，进行适配
 */
public class MtopModelSupport extends MockModelSupport implements IMtopModel {

    /**
     * Key under which a model built with an api stores that api and its response, and which
     * getApi() reads.
     */
    public static final String DEFAULT_DATA_KEY = "DEFAULT_DATA_KEY";
    /**
     * Registered apis keyed by RESPONSE_DATA_KEY; an api with a key already present replaces the
     * earlier one, and the map's size decides single or multi mode.
     */
    private final HashMap<String, MtopApi> apiMap = new HashMap<>();
    protected NetService netService = (NetService) ServiceManager.get(NetService.class);
    //api的返回结果，key是api的RESPONSE_DATA_KEY
    protected Map dataMap = new HashMap();
    public boolean forceNotifySyncManager = true;

    public MtopModelSupport() {
    }

    /**
     * Overwrites the given api's own RESPONSE_DATA_KEY, so getApi() can find it and its response
     * lands under DEFAULT_DATA_KEY.
     */
    public MtopModelSupport(MtopApi api) {
        api.RESPONSE_DATA_KEY = DEFAULT_DATA_KEY;
        this.apiMap.put(DEFAULT_DATA_KEY, api);
    }

    @Override
    public void setApi(MtopApi api) {
        // An api with a null or empty key is not registered, so load(callback) will never request
        // it.
        if (!TextUtils.isEmpty(api.RESPONSE_DATA_KEY)) {
            this.apiMap.put(api.RESPONSE_DATA_KEY, api);
        }
    }

    @Override
    public MtopApi getApi() {
        return this.apiMap.get(DEFAULT_DATA_KEY);
    }

    @Override
    public MtopApi getApi(String key) {
        return this.apiMap.get(key);
    }

    @Override
    public void removeApi(String key) {
        this.apiMap.remove(key);
    }

    /**
     * With more than one api the published data is the whole key-to-response map; otherwise it is
     * only the entry under the registered api's key (DEFAULT_DATA_KEY when none is registered).
     */
    protected void updateData() {
        if (isMultiApi()) {
            setData(new HashMap<String, Object>(dataMap));
        } else {
            // Example: with one api keyed "list", the published data is dataMap.get("list"), not
            // the map; with no api it is the DEFAULT_DATA_KEY entry.
            setData(dataMap.get(apiMap.isEmpty() ? DEFAULT_DATA_KEY : apiMap.values().iterator().next().RESPONSE_DATA_KEY));
        }
    }

    @Override
    public void load(final IDataLoadCallback callback, final MtopApi api) {
        // LOADING is sent on the caller's thread before the worker starts; every later event comes
        // from the pool thread.
        callback.onLoadEvent(DataLoadEvent.LOADING);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (!checkNetWork(AppBaseUtil.getApplication())) {
                    callback.onLoadEvent(DataLoadEvent.NO_NET);
                    return;
                }

                // The api need not be registered; its model is stored under its own key, but in
                // single mode updateData still publishes the registered api's entry.
                NetResult result = requestApiData(api);
                // A null result is reported as NO_DATA, as in the other loaders.
                if (result == null) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isSuccess()) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isApiSuccess()) {
                    // On an api-level failure dataMap is left as it was and the callback gets the
                    // raw response data.
                    callback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                    return;
                }
                // Two response shapes: MtopResponseData is unwrapped with getModel, anything else
                // is cast to BaseOutDo and unwrapped with getData.
                if (result.getData() instanceof MtopResponseData) {
                    dataMap.put(api.RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                } else {
                    dataMap.put(api.RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                }
                updateData();
                callback.onLoadEvent(DataLoadEvent.SUCCESS);
            }
        });
    }

    @Override
    public void load(final IDataLoadCallback callback) {
        callback.onLoadEvent(DataLoadEvent.LOADING);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (!checkNetWork(AppBaseUtil.getApplication())) {
                    callback.onLoadEvent(DataLoadEvent.NO_NET);
                    return;
                }
                // Null here also covers the case of no registered api, which ends as NO_DATA.
                NetResult result = nativeRequestData();
                if (result == null) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isSuccess()) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isApiSuccess()) {
                    callback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                    return;
                }

                if (isMultiApi()) {
                    // In multi mode the data is the map built by requestMultiApiData, keyed by
                    // each api's response key, so each entry is unwrapped under that key.
                    Map map = (Map) result.getData();
                    for (Object key : map.keySet()) {
                        if (map.get(key) instanceof MtopResponseData) {
                            dataMap.put(key, ((MtopResponseData) map.get(key)).getModel());
                        } else {
                            dataMap.put(key, ((BaseOutDo) map.get(key)).getData());
                        }
                    }
                } else {
                    if (result.getData() instanceof MtopResponseData) {
                        // Single mode: the one registered api supplies the key.
                        dataMap.put(apiMap.values().iterator().next().RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                    } else {
                        dataMap.put(apiMap.values().iterator().next().RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                    }
                }
                updateData();
                callback.onLoadEvent(DataLoadEvent.SUCCESS);
            }
        });

    }

    @Override
    public void loadMore(IDataLoadCallback callback, final MtopApi api) {
        loadMore(callback, api, null);
    }

    @Override
    public void loadMore(final IDataLoadCallback callback, final MtopApi api, final IDataMerge dataMerge) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Unlike load, LOADING is sent from the pool thread here.
                callback.onLoadEvent(DataLoadEvent.LOADING);

                if (!checkNetWork(AppBaseUtil.getApplication())) {
                    callback.onLoadEvent(DataLoadEvent.NO_NET);
                    return;
                }

                final NetResult result = requestApiData(api);
                if (result == null) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isSuccess()) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isApiSuccess()) {
                    // An api-level failure is reported as SUCCESS followed by onError, and the
                    // stored page is not touched.
                    callback.onLoadEvent(DataLoadEvent.SUCCESS);
                    callback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                    return;
                }
                // The merges change this stored object in place, so nothing is put back into
                // dataMap; updateData then republishes it.
                Object old = dataMap.get(api.RESPONSE_DATA_KEY);
                if (dataMerge != null) {
                    if (result.getData() instanceof MtopResponseData) {
                        dataMerge.merge(old, ((MtopResponseData) result.getData()).getModel());
                    } else {
                        dataMerge.merge(old, ((BaseOutDo) result.getData()).getData());
                    }
                } else {
                    if (result.getData() instanceof MtopResponseData) {
                        mergePage(old, ((MtopResponseData) result.getData()).getModel());
                    } else {
                        mergePage(old, ((BaseOutDo) result.getData()).getData());
                    }
                }
                updateData();
                callback.onLoadEvent(DataLoadEvent.SUCCESS);
            }
        });

    }

    /**
     * 数据模型合并方法，新数据为空时提示没有更多数据
     *
     * @param old     已有的数据
     * @param newData 新一页的数据
     */
    public void mergePage(Object old, Object newData) {
        // A null, empty JSONObject or empty JSONArray page means no more data: a toast is posted
        // through Handler_ and the old data stays as it was.
        if (newData == null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppBaseUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        } else {
            if (newData instanceof JSONObject) {
                if (((JSONObject) newData).size() == 0) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppBaseUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
            }
            if (newData instanceof JSONArray) {
                if (((JSONArray) newData).size() == 0) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppBaseUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
            }
        }
        // The old value's type picks the merge and newData is cast to that same type; anything not
        // JSON goes to mergeMap, which needs both to be HashMaps.
        if (old instanceof JSONObject) {
            mergeJSONObject((JSONObject) old, (JSONObject) newData);
        } else if (old instanceof JSONArray) {
            mergeJSONArray((JSONArray) old, (JSONArray) newData);
        } else {
            mergeMap((Map) old, (Map) newData);
        }
    }

    /**
     * For each new key, an old array gets the new elements appended, an old JSON object is merged
     * recursively, and any other value is replaced. Example: old {list:[a,b], page:1} plus new
     * {list:[c], page:2} gives {list:[a,b,c], page:2}.
     */
    private void mergeMap(Map old, Map newData) {
        if (newData == null) {
            return;
        }
        Object oldObj = null;
        Object newObj = null;
        HashMap oldMap = (HashMap) old;
        HashMap newMap = (HashMap) newData;
        for (Object key : newMap.keySet()) {
            oldObj = oldMap.get(key);
            newObj = newMap.get(key);
            if (oldObj instanceof JSONArray) {
                mergeJSONArray((JSONArray) oldObj, (JSONArray) newObj);
            } else if (oldObj instanceof JSONObject) {
                mergeJSONObject((JSONObject) oldObj, (JSONObject) newObj);
            } else {
                oldMap.put(key, newObj);
            }
        }
    }

    /**
     * Same per-key rule as mergeMap; keys present only in old are kept.
     */
    private void mergeJSONObject(JSONObject old, JSONObject newData) {
        Object oldObj = null;
        Object newObj = null;

        for (Object key : newData.keySet()) {
            oldObj = old.get(key);
            newObj = newData.get(key);
            if (oldObj instanceof JSONArray) {
                mergeJSONArray((JSONArray) oldObj, (JSONArray) newObj);
            } else if (oldObj instanceof JSONObject) {
                mergeJSONObject((JSONObject) oldObj, (JSONObject) newObj);
            } else {
                old.put((String) key, newObj);
            }
        }
    }

    private void mergeJSONArray(JSONArray old, JSONArray newData) {
        // A null or empty new array leaves old unchanged; otherwise its elements are appended in
        // order.
        if (newData == null || newData.size() <= 0) {
            return;
        }
        old.addAll(newData.subList(0, newData.size()));
    }

    protected NetResult nativeRequestData() {
        if (apiMap.isEmpty()) {
            return null;
        }
        if (isMultiApi()) {
            return requestMultiApiData();
        } else {
            return requestApiData(apiMap.values().iterator().next());
        }
    }

    protected boolean isMultiApi() {
        return apiMap.size() > 1;
    }

    /**
     * Requests run one after another in HashMap order, not registration order.
     */
    private NetResult requestMultiApiData() {
        Map<String, Object> data = new HashMap<String, Object>();
        NetResult netResult = null;
        for (MtopApi mtopApi : apiMap.values()) {
            netResult = requestApiData(mtopApi);
            // The first null or failing result is returned as is and earlier successes are
            // dropped, so load sees one failure for the whole set.
            if (netResult == null || !netResult.isSuccess() || !netResult.isApiSuccess()) {
                return netResult;
            }
            //如果有一个请求结果符合条件，则处理下一个请求
            data.put(mtopApi.RESPONSE_DATA_KEY, netResult.getData());
        }
        // All apis succeeded: a result with code SUCCESS and response code 200 carries the raw
        // response of each api under its key.
        netResult = new NetResult();
        netResult.setErrCode("SUCCESS");
        netResult.setData(data);
        netResult.setResponseCode(200);
        return netResult;
    }

    protected NetResult requestApiData(MtopApi api) {
        NetRequest request = new NetRequest(api, api.responseClass);
        // Mock apis read their response through readMockData, using name, version and response
        // class.
        if (api.MOCK_DATA) {
            return readMockData(api.API_NAME, api.VERSION, api.responseClass);
        } else {
            return netService.syncConnect(request);
        }
    }

    /**
     * True when any network reports CONNECTED or CONNECTING, so a link still connecting counts as
     * available; a missing manager or info array gives false.
     */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }
        NetworkInfo[] nis = cm.getAllNetworkInfo();
        if (nis == null) {
            return false;
        }
        for (NetworkInfo net : nis) {
            if (net != null) {
                NetworkInfo.State state = net.getState();
                if (state == null) {
                    continue;
                } else if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return true;
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    @Override
    public Object transferData(Object data) {
        return data;
    }

}
