/*
 * Loads data for a view model from one or more MTOP APIs and publishes it through setData. APIs
 * are registered in apiMap under their response data key; with one API its unwrapped response is
 * published directly, with several all responses are fetched in sequence and a copy of the whole
 * keyed map is published. Each load runs network work on TaskExecutor2 and reports LOADING,
 * NO_NET, NO_DATA, SUCCESS or onError to the caller's callback. loadMore appends a further page to
 * the stored data, either through a supplied IDataMerge or through the JSON merge helpers, which
 * post toasts when the page is null or empty.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.Handler_;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import service.ServiceLocator;
import logging.TaskExecutor2;

/**
 * Model that loads its data through one or more MTOP APIs, keyed by each API's response data key.
 */
public class MtopDataModel extends MockDomainModel implements IMtopModel {
    /**
     * Every method below reads this first: when InstrumentAPI.support accepts the method's index
     * string, the call and its arguments go to surgeon$dispatch and the method's own body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Key given to the API passed to the one-argument constructor; getApi() reads only this key,
     * and updateData falls back to it when no API is registered.
     */
    public static final String DEFAULT_DATA_KEY = "DEFAULT_DATA_KEY";

    /**
     * Registered APIs keyed by RESPONSE_DATA_KEY; one entry means single-API mode, two or more
     * switch load and updateData to multi-API mode. It is a plain HashMap read by loader threads,
     * so registration should finish before loading.
     */
    private final HashMap<String, MtopApi> apiMap = new HashMap<String, MtopApi>();

    /**
     * Resolved once per instance from ServiceLocator; requestApiData uses it for every request
     * that is not mocked.
     */
    protected NetService netService = ServiceLocator.get(NetService.class);
    /**
     * The API's own response key is overwritten so that its data lands under DEFAULT_DATA_KEY,
     * where getApi() and updateData look for it.
     */
    public MtopDataModel(MtopApi api) {
        this();
        api.RESPONSE_DATA_KEY = DEFAULT_DATA_KEY;
        apiMap.put(DEFAULT_DATA_KEY, api);
    }

    public MtopDataModel() {

    }
    /**
     * Loaded data per response key; written from loader threads and copied by updateData, hence
     * the synchronized wrapper.
     */
    protected Map dataMap = Collections.synchronizedMap(new HashMap());
    public boolean forceNotifySyncManager = true;

    /**
     * Returns true as soon as any interface from getAllNetworkInfo is CONNECTED or CONNECTING,
     * e.g. Wi-Fi DISCONNECTED and mobile CONNECTING gives true; a missing ConnectivityManager, a
     * null array or all interfaces in other states give false.
     */
    public static boolean checkNetWork(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return ((Boolean) surgeon.surgeon$dispatch("19", new Object[]{context})).booleanValue();
        }
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(con == null) {
            return false;
        }
        NetworkInfo[] networkInfo = con.getAllNetworkInfo();
        if(networkInfo == null) {
            return false;
        }
        for(NetworkInfo info : networkInfo) {
            if(info != null) {
                NetworkInfo.State state = info.getState();
                if(state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public MtopApi getApi() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (MtopApi) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Only the DEFAULT_DATA_KEY entry is returned, so an API added with setApi under another
        // key yields null here; use getApi(key) for those.
        return apiMap.get(DEFAULT_DATA_KEY);
    }

    @Override
    public MtopApi getApi(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MtopApi) surgeon.surgeon$dispatch("3", new Object[]{this, key});
        }
        return apiMap.get(key);
    }

    public boolean isMultiApi() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Boolean) surgeon.surgeon$dispatch("16", new Object[]{this})).booleanValue();
        }
        // Zero or one registered API counts as single-API mode.
        return apiMap.size() > 1;
    }

    @Override
    public Object transferData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        // Without a hook the data is returned unchanged.
        return InstrumentAPI.support(surgeon, "6") ? surgeon.surgeon$dispatch("6", new Object[]{this, data}) : data;
    }

    @Override
    public void load(final IDataLoadCallback loadCallback, MtopApi mtopApi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, loadCallback, mtopApi});
            return;
        }
        final MtopApi api = mtopApi;
        loadCallback.onLoadEvent(DataLoadEvent.LOADING);
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                boolean isNetWork = checkNetWork(ApplicationHolder.getApplication());
                if (!isNetWork) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_NET);
                    return;
                }
                NetResult result = requestApiData(api);
                // A null result is reported as NO_DATA, as in the other loaders.
                if (result == null) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                // A transport failure is reported as NO_DATA, while a request that arrived but
                // failed at API level goes to onError with its code, description and payload.
                if (!result.isSuccess()) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isApiSuccess()) {
                    loadCallback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                } else {
                    // The payload must be either an MtopResponseData, whose model is stored, or a
                    // BaseOutDo, whose data is stored; any other type fails the cast on the next
                    // branch.
                    if (result.getData() instanceof MtopResponseData) {
                        dataMap.put(api.RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                    } else {
                        dataMap.put(api.RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                    }
                    // updateData runs before SUCCESS so listeners reacting to SUCCESS already see
                    // the new data.
                    updateData();
                    loadCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                }
            }
        });
    }

    @Override
    public void load(final IDataLoadCallback loadCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, loadCallback});
            return;
        }
        loadCallback.onLoadEvent(DataLoadEvent.LOADING);
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                boolean isNetWork = checkNetWork(ApplicationHolder.getApplication());
                if (!isNetWork) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_NET);
                    return;
                }
                NetResult result = nativeRequestData();
                if (result == null) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isSuccess()) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isApiSuccess()) {
                    loadCallback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                } else {
                    if (!isMultiApi()) {
                        // In single-API mode the stored key is the only registered API's
                        // RESPONSE_DATA_KEY, which for the one-argument constructor is
                        // DEFAULT_DATA_KEY.
                        if (result.getData() instanceof MtopResponseData) {
                            dataMap.put(apiMap.values().iterator().next().RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                        } else {
                            dataMap.put(apiMap.values().iterator().next().RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                        }
                    } else {
                        // In multi-API mode the payload is the HashMap built by
                        // requestMultiApiData, mapping each response key to that API's raw
                        // payload, which is unwrapped here the same way as a single response.
                        Map data = (Map) result.getData();
                        Set set = data.keySet();
                        for (Object key : set) {
                            if (data.get(key) instanceof MtopResponseData) {
                                dataMap.put(key, ((MtopResponseData) data.get(key)).getModel());
                            } else {
                                dataMap.put(key, ((BaseOutDo) data.get(key)).getData());
                            }
                        }

                    }
                    updateData();
                    loadCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                }
            }
        });
    }

    @Override
    public void loadMore(final IDataLoadCallback callback, MtopApi api) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, callback, api});
            return;
        }
        // A null merger selects the built-in mergePage path, or plain storage when nothing was
        // loaded yet.
        loadMore(callback, api, null);
    }

    @Override
    public void loadMore(final IDataLoadCallback loadCallback, final MtopApi mtopApi,
                         final IDataMerge merger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, loadCallback, mtopApi, merger});
            return;
        }
        // Unlike load, LOADING is sent from the background thread here, so every event of a
        // loadMore comes from TaskExecutor2.
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                DataLoadEvent event = DataLoadEvent.LOADING;
                loadCallback.onLoadEvent(event);
                boolean isNetWork = checkNetWork(ApplicationHolder.getApplication());
                if (!isNetWork) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_NET);
                    return;
                }
                NetResult result = requestApiData(mtopApi);
                if (result == null) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isSuccess()) {
                    loadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (!result.isApiSuccess()) {
                    loadCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                    loadCallback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                } else {
                    // oldObject may be null when nothing was loaded before; the merger receives it
                    // as is, otherwise the page is stored as the first data.
                    Object oldObject = dataMap.get(mtopApi.RESPONSE_DATA_KEY);
                    // Three cases: no merger and nothing stored stores the page as is; a merger
                    // receives old and new and dataMap is not written here, so only changes the
                    // merger makes to the stored object show up; otherwise mergePage appends into
                    // the stored object in place.
                    if (merger == null && oldObject == null) {
                        if (result.getData() instanceof MtopResponseData) {
                            dataMap.put(mtopApi.RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                        } else {
                            dataMap.put(mtopApi.RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                        }
                    } else if (merger != null) {
                        if (result.getData() instanceof MtopResponseData) {
                            merger.merge(oldObject, ((MtopResponseData) result.getData()).getModel());
                        } else {
                            merger.merge(oldObject, ((BaseOutDo) result.getData()).getData());
                        }
                    } else {
                        if (result.getData() instanceof MtopResponseData) {
                            mergePage(oldObject, ((MtopResponseData) result.getData()).getModel());
                        } else {
                            mergePage(oldObject, ((BaseOutDo) result.getData()).getData());
                        }
                    }
                    updateData();
                    loadCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                }
            }
        });
    }

    /**
     * Merges a page into dest in place, choosing the helper by dest's type; source must be the
     * same kind, as it is cast to match. For example dest {"list":[a,b],"page":1} with source
     * {"list":[c],"page":2} becomes {"list":[a,b,c],"page":2}.
     */
    public void mergePage(Object dest, Object source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, dest, source});
            return;
        }
        if (source == null) {
            // A null or empty page leaves dest untouched and only shows a toast; the toast is
            // posted to the main handler because this runs on a loader thread.
            Handler_.getMainHandler().post(new NullDataToast());
            return;
        }
        if (source instanceof JSONObject) {
            if (((JSONObject) source).size() == 0) {
                Handler_.getMainHandler().post(new EmptyObjectToast());
                return;
            }
        } else if (source instanceof JSONArray) {
            if (((JSONArray) source).size() == 0) {
                Handler_.getMainHandler().post(new EmptyArrayToast());
                return;
            }
        }
        if (dest instanceof JSONObject) {
            mergeJSONObject((JSONObject) dest, (JSONObject) source);
        } else if (dest instanceof JSONArray) {
            mergeJSONArray((JSONArray) dest, (JSONArray) source);
        } else {
            // Any dest that is not JSON is treated as a Map, and mergeMap further requires both
            // sides to be HashMaps.
            mergeMap((Map) dest, (Map) source);
        }
    }

    /**
     * Applies the same per-key rule as mergeJSONObject to plain HashMaps; a null source leaves
     * dest as it is.
     */
    private void mergeMap(Map dest, Map source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, dest, source});
        } else if (source == null) {
        } else {
            HashMap oldMap = (HashMap) dest;
            HashMap newMap = (HashMap) source;
            Set<Object> set = newMap.keySet();
            for (Object key : set) {
                Object oldValue = oldMap.get(key);
                Object newValue = newMap.get(key);
                if (oldValue instanceof JSONArray) {
                    mergeJSONArray((JSONArray) oldValue, (JSONArray) newValue);
                } else if (oldValue instanceof JSONObject) {
                    mergeJSONObject((JSONObject) oldValue, (JSONObject) newValue);
                } else {
                    oldMap.put(key, newValue);
                }
            }
        }
    }

    /**
     * For each key of the new object an old JSONArray gets the new items appended, an old
     * JSONObject is merged recursively, and anything else, including a missing old value, is
     * replaced by the new value; keys present only in old are kept.
     */
    private void mergeJSONObject(JSONObject old, JSONObject newJSON) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, old, newJSON});
            return;
        }
        Set<String> keySet = newJSON.keySet();
        for (Object key : keySet) {
            Object oldValue = old.get(key);
            Object newValue = newJSON.get(key);
            if (oldValue instanceof JSONArray) {
                mergeJSONArray((JSONArray) oldValue, (JSONArray) newValue);
            } else if (oldValue instanceof JSONObject) {
                mergeJSONObject((JSONObject) oldValue, (JSONObject) newValue);
            } else {
                old.put((String) key, newValue);
            }
        }

    }

    /**
     * Appends the new items after the old ones, e.g. [a,b] plus [c] gives [a,b,c]; a null or empty
     * new array leaves old unchanged.
     */
    private void mergeJSONArray(JSONArray oldValue, JSONArray newValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, oldValue, newValue});
            return;
        }
        if (newValue != null && newValue.size() > 0) {
            oldValue.addAll(newValue.subList(0, newValue.size()));
        }
    }

    /**
     * Returns null with no registered API, otherwise the combined result of all APIs or the single
     * API's own result.
     */
    public NetResult nativeRequestData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (NetResult) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        if (apiMap.isEmpty()) return null;
        if (isMultiApi()) {
            return requestMultiApiData();
        } else {
            return requestApiData(apiMap.values().iterator().next());
        }

    }

    public NetResult requestApiData(MtopApi api) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (NetResult) surgeon.surgeon$dispatch("18", new Object[]{this, api});
        }
        NetRequest request = new NetRequest(api, api.responseClass);
        // A mocked API is answered by readMockData from its name, version and response class
        // instead of the network.
        if (api.MOCK_DATA) {
            return readMockData(api.API_NAME, api.VERSION, api.responseClass);
        } else {
            // Called from the TaskExecutor2 runnables, so the synchronous connect stays off the
            // caller's thread.
            return netService.syncConnect(request);
        }
    }

    /**
     * Requests each registered API in turn and returns the first null or failed result unchanged,
     * so one failure fails the whole load. On success it returns a new NetResult whose data maps
     * each RESPONSE_DATA_KEY to that API's raw payload; the local map shadows the field, so
     * dataMap is not written here.
     */
    private NetResult requestMultiApiData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (NetResult) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        HashMap dataMap = new HashMap();
        for (MtopApi api : apiMap.values()) {
            NetResult result = requestApiData(api);
            // A null result is returned as is, and load reports it as NO_DATA.
            if (result == null || !result.isSuccess() || !result.isApiSuccess()) {
                return result;
            }
            dataMap.put(api.RESPONSE_DATA_KEY, result.getData());
        }
        NetResult result = new NetResult();
        result.setErrCode("SUCCESS");
        result.setData(dataMap);
        result.setResponseCode(200);
        return result;
    }

    @Override
    public void setApi(MtopApi api) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, api});
            return;
        }
        if (!TextUtils.isEmpty(api.RESPONSE_DATA_KEY)) apiMap.put(api.RESPONSE_DATA_KEY, api);
    }

    @Override
    public void removeApi(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key});
        } else {
            apiMap.remove(key);
        }
    }

    /**
     * Multi-API mode publishes a copy of dataMap, so later loads do not change the published map.
     * Single-API mode publishes only the entry under the registered API's key (DEFAULT_DATA_KEY
     * when none is registered), also when the one API was registered with setApi under its own key.
     */
    public void updateData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        } else if (isMultiApi()) {
            HashMap copy;
            // The copy constructor iterates dataMap, and a synchronized map is only consistent
            // during iteration while its lock is held.
            synchronized (dataMap) {
                copy = new HashMap(dataMap);
            }
            setData(copy);
        } else {
            // Falls back to DEFAULT_DATA_KEY when no API is registered, which publishes whatever
            // is stored there, usually null.
            setData(dataMap.get(apiMap.isEmpty() ? DEFAULT_DATA_KEY : apiMap.values().iterator().next().RESPONSE_DATA_KEY));
        }
    }
}
