/*
 * Loads data for several mtop apis, keyed by each api's RESPONSE_DATA_KEY, and pushes every
 * successful result into the view model. load(listener) requests all registered apis one after
 * another and reports a separate status per key, while load(listener, api) and loadMore handle a
 * single api. A successful payload is stored in dataMap under its key, then updateData runs it
 * through transferData into the view model before SUCCESS is sent to the listener. loadMore merges
 * a new page into the value an earlier load stored in dataMap for that key. Each request goes
 * either to mock data or to NetService.syncConnect, chosen by the api's MOCK_DATA flag.
 */
package com.alibaba.wireless.mvvm.support.mtop.multi;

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
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MockModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *多个接口的MVVM支持类
 *
 */
public class MultiApiModelSupport extends MockModelSupport {

    /**
     * 记录此Model中要调用的所有mtop api
     */
    private final ConcurrentHashMap<String, MtopApi> apiMap = new ConcurrentHashMap<>();
    /**
     * Used by requestApiData for every api whose MOCK_DATA flag is off.
     */
    protected NetService netService = ServiceManager.get(NetService.class);
    /**
     * 数据Holder
     */
    protected ConcurrentHashMap dataMap = new ConcurrentHashMap();

    /**
     * 设置mtop api调用参数
     * 此构造方法可以传入多个mtop api
     * @param api
     */
    public MultiApiModelSupport(MtopApi... api) {
        // A null varargs array registers nothing, and each api goes through setApi, so one with an
        // empty key is dropped.
        if (api != null) {
            for (MtopApi mtopApi : api) {
                setApi(mtopApi);
            }
        }
    }

    /**
     * 设置mtop api 参数，供内部使用
     * @param api
     */
    public void setApi(MtopApi api) {
        // Only apis with a non-empty RESPONSE_DATA_KEY are registered; registering a second api
        // with the same key replaces the first in apiMap.
        if (!TextUtils.isEmpty(api.RESPONSE_DATA_KEY)) {
            if (TextUtils.isEmpty(api.RESPONSE_DATA_KEY)) {
                throw new NullPointerException("RESPONSE_DATA_KEY is null, apiName=" + api.API_NAME);
            }
            apiMap.put(api.RESPONSE_DATA_KEY, api);
        }
    }

    /**
     * 获取mtop api参数，供内部使用
     * @param key
     * @return
     */
    public MtopApi getApi(String key) {
        // Returns null for a key that was never registered or has been removed.
        return apiMap.get(key);
    }

    /**
     * 移除mtop api，供内部使用
     * @param key
     */
    public void removeApi(String key) {
        // After removal load(listener) no longer requests this api, but any value already held in
        // dataMap for the key stays there.
        apiMap.remove(key);
    }

    /**
     * Synchronized so that loads finishing at the same time for different keys cannot interleave
     * the write of the shared data field with the view model update.
     */
    protected synchronized void updateData(Object data, String apiResponseKey) {
        setData(data, apiResponseKey);
    }

    @Deprecated
    @Override
    public void setData(Object data) {
        // Always throws, because every multi-api update must say which api key the data belongs
        // to.
        throw new UnsupportedOperationException("多api接口请使用 setData(Object value, String apiResponseKey)");
    }

    /**
     * Overwrites the single shared data field with the transformed value for this key and hands
     * that same object to the view model, so the view model sees one key's data per call.
     */
    public void setData(Object data, String apiResponseKey) {
        this.data = transferData(data, apiResponseKey);
        ((ViewModel) getViewModel()).updateData(this.data);
    }

    @Deprecated
    @Override
    public Object transferData(Object data) {
        throw new UnsupportedOperationException("多api接口请使用 transferData(Object value, String apiResponseKey)");
    }

    /**
     * Returns the data unchanged; a subclass can override it to reshape the payload per api key
     * before it reaches the view model.
     */
    public Object transferData(Object data, String apiResponseKey) {
        return data;
    }

    /**
     * 多api接口不支持此方法
     */
    @Override
    public void loadData() {
        // Always throws; callers must use one of the load methods instead.
        throw new UnsupportedOperationException("call a useless method!");
    }

    /**
     * 加载指定api数据
     * @param listener
     * @param api
     */
    public void load(final MultiApiLoadDataCallback listener, final MtopApi api) {
        //同步数据加载状态
        listener.onLoadEvent(DataLoadEvent.LOADING, api.RESPONSE_DATA_KEY);
        // LOADING is sent before the work is handed to AliThreadPool.runNow; every later callback
        // comes from inside this Runnable.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Checked before any request, so with no connection the api is never called and
                // NO_NET ends the load.
                if (!checkNetWork(AppUtil.getApplication())) {
                    listener.onLoadEvent(DataLoadEvent.NO_NET, api.RESPONSE_DATA_KEY);
                    return;
                }

                NetResult result = requestApiData(api);

                // A null result is reported as NO_DATA.
                if (result == null) {
                    listener.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                    return;
                }

                // A transport-level failure gives NO_DATA, whereas a response that arrived but
                // failed at api level goes to onError with its code, description and raw data.
                if (!result.isSuccess()) {
                    listener.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                    return;
                }

                if (result.isApiSuccess()) {
                    // MtopResponseData payloads are unwrapped with getModel, anything else is cast
                    // to BaseOutDo and unwrapped with getData; the stored value replaces any
                    // earlier one for the key, so a reload discards pages merged by loadMore.
                    if (result.getData() instanceof MtopResponseData) {
                        dataMap.put(api.RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                    } else {
                        dataMap.put(api.RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                    }
                    // The view model is updated before SUCCESS is sent, so a listener reacting to
                    // SUCCESS already sees the new data.
                    updateData(dataMap.get(api.RESPONSE_DATA_KEY), api.RESPONSE_DATA_KEY);
                    listener.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY);
                } else {
                    listener.onError(api.RESPONSE_DATA_KEY, result.getErrCode(), result.getErrDescription(), result.getData());
                }
            }
        });
    }

    /**
     * 务必将api设置进来
     * 此接口的调用会强制自动加载所有接口数据。
     * 如果想加载单个接口的数据，请调用 load(MultiApiLoadDataCallback callback, MtopApi api)
     * @param listener
     */
    public void load(final MultiApiLoadDataCallback listener) {
        //同步数据加载状态
        listener.onLoadEvent(DataLoadEvent.LOADING, null);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // LOADING and NO_NET carry a null key here because they describe the whole batch
                // rather than one api.
                if (!checkNetWork(AppUtil.getApplication())) {
                    listener.onLoadEvent(DataLoadEvent.NO_NET, null);
                    return;
                }

                // Every request finishes inside nativeRequestData before any per-key result is
                // reported.
                Map requestResults = nativeRequestData();

                // A null map means no api is registered; a single NO_DATA with a null key is sent
                // and nothing else follows.
                if (requestResults == null || requestResults.isEmpty()) {
                    listener.onLoadEvent(DataLoadEvent.NO_DATA, null);
                    return;
                }

                // Each key is handled on its own and a failure only skips that key; with three
                // apis where one fails in transport, that key gets NO_DATA and the other two get
                // SUCCESS. Order follows HashMap iteration, not registration order.
                for (Object o : requestResults.keySet()) {
                    NetResult result = (NetResult) requestResults.get(o);

                    if (result == null || !result.isSuccess()) {
                        listener.onLoadEvent(DataLoadEvent.NO_DATA, o.toString());
                        continue;
                    }

                    if (!result.isApiSuccess()) {
                        listener.onError(o.toString(), result.getErrCode(), result.getErrDescription(), result.getData());
                        continue;
                    }

                    if (result.getData() instanceof MtopResponseData) {
                        dataMap.put(o.toString(), ((MtopResponseData) result.getData()).getModel());
                    } else {
                        dataMap.put(o.toString(), ((BaseOutDo) result.getData()).getData());
                    }

                    updateData(dataMap.get(o.toString()), o.toString());

                    //数据更新成功通知
                    listener.onLoadEvent(DataLoadEvent.SUCCESS, o.toString());
                }
            }
        });
    }

    /**
     * 加载更多数据
     * @param listener
     * @param api
     */
    public void loadMore(final MultiApiLoadDataCallback listener, final MtopApi api) {
        loadMore(listener, api, null);
    }

    /**
     * 加载更多数据
     * @param listener
     * @param api
     * @param dataMerge
     */
    public void loadMore(final MultiApiLoadDataCallback listener, final MtopApi api, final IDataMerge dataMerge) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Unlike load, LOADING is sent from inside the Runnable rather than before it is
                // handed over.
                listener.onLoadEvent(DataLoadEvent.LOADING, api.RESPONSE_DATA_KEY);
                if (!checkNetWork(AppUtil.getApplication())) {
                    listener.onLoadEvent(DataLoadEvent.NO_NET, api.RESPONSE_DATA_KEY);
                    return;
                }
                NetResult result = requestApiData(api);
                // As in the single-api load, a null result here is reported as NO_DATA.
                if (result == null) {
                    listener.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                    return;
                }
                if (!result.isSuccess()) {
                    listener.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                } else {
                    if (result.isApiSuccess()) {
                        //把原数据取出来，用公用类处理一下
                        Object objectData = dataMap.get(api.RESPONSE_DATA_KEY);
                        // A supplied IDataMerge receives the stored value and the new page;
                        // without one mergePage is used. Both work on the object already held in
                        // dataMap, which is why the following read of dataMap yields the merged
                        // result.
                        if (dataMerge != null) {
                            if (result.getData() instanceof MtopResponseData) {
                                dataMerge.merge(objectData, ((MtopResponseData) result.getData()).getModel());
                            } else {
                                dataMerge.merge(objectData, ((BaseOutDo) result.getData()).getData());
                            }

                        } else {
                            if (result.getData() instanceof MtopResponseData) {
                                mergePage(objectData, ((MtopResponseData) result.getData()).getModel());
                            } else {
                                mergePage(objectData, ((BaseOutDo) result.getData()).getData());
                            }
                        }
                        //数据更新通知上层
                        updateData(dataMap.get(api.RESPONSE_DATA_KEY), api.RESPONSE_DATA_KEY);
                        //数据更新成功通知
                        listener.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY);
                    } else {
                        listener.onError(api.RESPONSE_DATA_KEY, result.getErrCode(), result.getErrDescription(), result.getData());
                    }
                }
            }
        });
    }

    /**
     * An empty page, meaning a null target or an empty JSONObject or JSONArray, shows the
     * no-more-data toast and merges nothing; otherwise merging is chosen by the type of the stored
     * source.
     */
    public void mergePage(final Object source, Object target) {
        if (target == null) {
            // The toast is posted through Handler_ because mergePage is reached from inside the
            // loadMore Runnable.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        } else {
            if (target instanceof JSONObject) {
                if (((JSONObject) target).size() == 0) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
            } else if (target instanceof JSONArray) {
                if (((JSONArray) target).size() == 0) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
            }

        }

        // The target is cast to the same type as the source, so the new page must have the same
        // shape as the stored data; any source that is neither JSONObject nor JSONArray is handled
        // as a Map.
        if (source instanceof JSONObject) {
            mergeJSONObject((JSONObject) source, (JSONObject) target);
        } else if (source instanceof JSONArray) {
            mergeJSONArray((JSONArray) source, (JSONArray) target);
        } else {
            mergeMap((Map) source, (Map) target);
        }
    }

    private void mergeMap(Map sourceData, Map targetData) {
        if (null == targetData) {
            return;
        }
        // Follows the same key-by-key rules as mergeJSONObject: arrays are appended, nested JSON
        // objects merged recursively, any other value replaced by the new one.
        HashMap source = (HashMap) sourceData;
        HashMap target = (HashMap) targetData;

        HashMap toMerge = target;
        for (Object key : toMerge.keySet()) {
            Object sourceObj = source.get(key);
            Object targetObj = target.get(key);

            if (sourceObj instanceof JSONArray) {
                mergeJSONArray((JSONArray) sourceObj, (JSONArray) targetObj);
            } else if (sourceObj instanceof JSONObject) {
                mergeJSONObject((JSONObject) sourceObj, (JSONObject) targetObj);
            } else {
                source.put(key, targetObj);
            }
        }
    }

    /**
     * For every key of the new page, arrays are appended, nested objects merged recursively and
     * anything else overwritten; keys found only in the source are kept. Example: source
     * {"list":[a,b],"page":1} and target {"list":[c],"page":2} give {"list":[a,b,c],"page":2}.
     */
    private void mergeJSONObject(JSONObject source, JSONObject target) {
        for (Object key : target.keySet()) {
            Object sourceObj = source.get(key);
            Object targetObj = target.get(key);

            if (sourceObj instanceof JSONArray) {
                mergeJSONArray((JSONArray) sourceObj, (JSONArray) targetObj);
            } else if (sourceObj instanceof JSONObject) {
                mergeJSONObject((JSONObject) sourceObj, (JSONObject) targetObj);
            } else {
                source.put((String) key, targetObj);
            }
        }
    }

    private void mergeJSONArray(JSONArray source, JSONArray target) {
        // A null or empty new page leaves the source array untouched.
        if (target == null || target.size() <= 0) {
            return;
        }
        // Appends every new item after the existing ones without removing duplicates.
        source.addAll(target.subList(0, target.size()));
    }

    protected Map nativeRequestData() {
        // An empty apiMap yields null, which load reports as NO_DATA.
        if (apiMap.isEmpty()) {
            return null;
        }
        return requestMultiApiData();
    }

    /**
     * Calls each registered api in turn and keeps every NetResult under its key, failed or null
     * ones included, so the caller can report a status for each key.
     */
    private Map requestMultiApiData() {
        Map result = new HashMap();

        HashMap dataMap = new HashMap();
        for (MtopApi api : apiMap.values()) {
            NetResult netResult = requestApiData(api);
            if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                dataMap.put(api.RESPONSE_DATA_KEY, netResult.getData());
            } else {
                dataMap.put(api.RESPONSE_DATA_KEY, null);
            }
            result.put(api.RESPONSE_DATA_KEY, netResult);
        }
        return result;
    }

    protected NetResult requestApiData(MtopApi api) {
        NetRequest netRequest = new NetRequest(api, api.responseClass);
        // With MOCK_DATA set, the result comes from readMockData using the api name, version and
        // response class; otherwise syncConnect is called and its result returned.
        if (api.MOCK_DATA) {
            return readMockData(api.API_NAME, api.VERSION, api.responseClass);
        } else {
            return netService.syncConnect(netRequest);
        }
    }

    /**
     * Returns true as soon as any network is CONNECTED or CONNECTING; a missing
     * ConnectivityManager or network list counts as offline, and a network still connecting is
     * treated as usable.
     */
    public static boolean checkNetWork(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos == null) {
                return false;
            }

            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
