/*
 * Loads list-component data over the network into the inherited dataMap and reports the outcome to
 * an IDataLoadCallback as a DataLoadEvent or an error. load(callback) builds a request from
 * getApi() through getNetRequest and connects asynchronously. load(callback, api) posts LOADING,
 * then runs requestApiData synchronously inside a Runnable given to AliThreadPool.runNow. Before a
 * request is built, the keys spanContext, NetRequest-Track-Key and methodType are taken out of the
 * api map and applied to the NetRequest as tracing context, track key and POST method. Both
 * loaders remember the last NetResult, and getRecentResponseTraceId reads that result's headers.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.monitor.recommend.IHomeRecommendMonitor;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.opentracing.span.SpanContextJson;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppBaseUtil;
import com.taobao.analysis.v3.Tracer;
import com.taobao.opentracing.api.SpanContext;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 列表组件默认的Model实现
 */

public class ListModelSupport extends MtopModelSupport {
    /**
     * Hook checked at the top of every method except the constructor: when InstrumentAPI.support
     * accepts the method's id, the call goes to surgeon$dispatch and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Last NetResult seen by either load path, stored even when it is null or failed; read through
     * getRecentNetResult.
     */
    private NetResult mRecentResult = null;
    /**
     * Optional. When set, load(callback) reports the request start and, on API success only, the
     * filled dataMap together with the result; load(callback, api) never calls it.
     */
    public IHomeRecommendMonitor monitor;

    public ListModelSupport(MtopApi api) {
        super(api);
    }

    /**
     * Runs one synchronous request. The pure-component API gets a dedicated request object. Other
     * APIs whose methodType is the String "post" (any case) are sent as POST. Every other case
     * goes to the superclass, including a missing methodType, a non-String one or any other
     * method. With MOCK_DATA set, readMockData's result is returned instead of the network call.
     */
    @Override
    protected NetResult requestApiData(MtopApi api) {
        if (InstrumentAPI.support($surgeonFlag, "1")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport.requestApiData(com.alibaba.wireless.mvvm.support.mtop.MtopApi)
            return (NetResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, api});
        }
        String spanContextStr = "";
        if (api.containsKey("spanContext")) {
            Object object = api.get("spanContext");
            spanContextStr = String.valueOf(object);
        }
        // spanContext is taken out of the map only when its text is non-empty, so it is not sent
        // as a parameter; the text is parsed into a tracing context further down.
        if (!TextUtils.isEmpty(spanContextStr)) {
            api.remove("spanContext");
        }
        // The pure-component request is not built from the api map: only name, version,
        // componentId and param are copied into a PureComponentDataRequest.
        if ("mtop.alibaba.wcs.getPureComponentData".equals(api.API_NAME)) {
            PureComponentDataRequest pureComponentDataRequest = new PureComponentDataRequest();
            pureComponentDataRequest.API_NAME = api.API_NAME;
            pureComponentDataRequest.VERSION = api.VERSION;
            // isGray follows the SDK debug setting.
            pureComponentDataRequest.isGray = AliSettings.TAO_SDK_DEBUG;
            Object object = api.get("componentId");
            pureComponentDataRequest.componentId = String.valueOf(object);
            // For example, a param map {a=1} becomes the single string {"a":1}.
            if (null != api.get("param")) {
                pureComponentDataRequest.setParam(JSON.toJSONString(api.get("param")));//参数双层包装
            }
            NetRequest request = new NetRequest(pureComponentDataRequest, api.responseClass);
            if (!TextUtils.isEmpty(spanContextStr)) {
                SpanContext spanContext = SpanContextJson.parse(spanContextStr);
                request.setTracingContext(Tracer.getInstance().injectContextToMap(spanContext));
            }
            // The mock check runs after the request is built, so mock mode skips only the connect
            // call.
            if (api.MOCK_DATA) {
                return readMockData(api.API_NAME, api.VERSION, api.responseClass);
            } else {
                return netService.syncConnect(request);
            }
        } else {
            // methodType is removed before the NetRequest is built from api, so it is not sent as
            // a parameter, and any later superclass call sees the map without it.
            if (api.containsKey("methodType")) {
                Object method = api.remove("methodType");
                NetRequest request = new NetRequest(api, api.responseClass);
                if (!TextUtils.isEmpty(spanContextStr)) {
                    SpanContext spanContext = SpanContextJson.parse(spanContextStr);
                    request.setTracingContext(Tracer.getInstance().injectContextToMap(spanContext));
                }
                // For a non-String methodType, or a method other than post, the request built here
                // is dropped and the superclass handles the call.
                if (!(method instanceof String)) {
                    return super.requestApiData(api);
                }
                if ("post".equalsIgnoreCase((String) method)) {
                    request.setMethodPost(true);
                } else {
                    return super.requestApiData(api);
                }
                if (api.MOCK_DATA) {
                    return readMockData(api.API_NAME, api.VERSION, api.responseClass);
                } else {
                    return netService.syncConnect(request);
                }
            } else {
                return super.requestApiData(api);
            }
        }
    }

    /**
     * Sends the request from getApi() asynchronously and fills dataMap in the listener. The track
     * key, spanContext and methodType are removed from the api map itself. They therefore apply to
     * this load only, and a later load on the same api does not see them unless they are put back.
     */
    @Override
    public void load(final IDataLoadCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport.load(com.alibaba.wireless.mvvm.model.IDataLoadCallback)
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, callback});
            return;
        }
        // Taken before the request is built, so the logged cost covers building the request as
        // well as the round trip.
        final long start = System.currentTimeMillis();
        final MtopApi api = getApi();
        String requestTrackKey = null;
        if (api.containsKey("NetRequest-Track-Key")) {
            Object object = api.get("NetRequest-Track-Key");
            // The track key must be a String; the cast throws for any other type.
            requestTrackKey = (String) object;
        }
        if (!TextUtils.isEmpty(requestTrackKey)) {
            api.remove("NetRequest-Track-Key");
        }
        String spanContextStr = "";
        if (api.containsKey("spanContext")) {
            Object object = api.get("spanContext");
            spanContextStr = String.valueOf(object);
        }
        if (!TextUtils.isEmpty(spanContextStr)) {
            api.remove("spanContext");
        }
        NetRequest netRequest = getNetRequest(api);
        netRequest.setRequestTrackKey(requestTrackKey);
        if (!TextUtils.isEmpty(spanContextStr)) {
            SpanContext spanContext = SpanContextJson.parse(spanContextStr);
            netRequest.setTracingContext(Tracer.getInstance().injectContextToMap(spanContext));
        }
        // Only a String "post" (any case) switches to POST; any other value is removed and
        // otherwise ignored.
        if (api.containsKey("methodType")) {
            Object method = api.remove("methodType");
            if (method instanceof String) {
                if ("post".equalsIgnoreCase((String) method)) {
                    netRequest.setMethodPost(true);
                }
            }
        }
        // The monitor's start is recorded just before the connect. Its end is recorded only on the
        // API-success path.
        if (monitor != null) {
            monitor.trackRecRequestStart();
        }
        netService.asynConnect(netRequest, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                if (InstrumentAPI.support($surgeonFlag, "2")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport$1.onDataArrive(com.alibaba.wireless.net.NetResult)
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                long now = System.currentTimeMillis();
                long cost = now - start;
                Log.d("CybertMonitor-ListModelSupport", "load api: " + api.API_NAME + " cost time: " + cost);
                // Stored before any checks, so the recent result also reflects null and failed
                // responses.
                mRecentResult = netResult;
                if (netResult == null) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                // A failed result counts as no data unless its code is 304 Not Modified, which
                // continues to the data checks below.
                if (!netResult.isSuccess() && netResult.getResponseCode() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                if (netResult.getData() != null) {
                    if (netResult.isApiSuccess()) {
                        // In multi-API mode the data is a map keyed per API. Each value is
                        // unwrapped to its model (MtopResponseData) or to BaseOutDo.getData() and
                        // stored under the same key in dataMap.
                        if (isMultiApi()) {
                            Map<String, Object> dataTemp = (Map) netResult.getData();
                            Set<String> keys = dataTemp.keySet();
                            for (String key : keys) {
                                if (dataTemp.get(key) instanceof MtopResponseData) {
                                    dataMap.put(key, ((MtopResponseData) dataTemp.get(key)).getModel());
                                } else {
                                    dataMap.put(key, ((BaseOutDo) dataTemp.get(key)).getData());
                                }
                            }
                        } else {
                            // A single-API result always goes under DEFAULT_DATA_KEY, not under
                            // the api.RESPONSE_DATA_KEY used by load(callback, api).
                            if (netResult.getData() instanceof MtopResponseData) {
                                dataMap.put("DEFAULT_DATA_KEY", ((MtopResponseData) netResult.getData()).getModel());
                            } else {

                                dataMap.put("DEFAULT_DATA_KEY", ((BaseOutDo) netResult.getData()).getData());
                            }
                        }
                        if (monitor != null) {
                            monitor.trackRecRequestEnd(dataMap, netResult);
                        }
                        // SUCCESS is signalled only after dataMap is filled and updateData has
                        // run.
                        updateData();
                        callback.onLoadEvent(DataLoadEvent.SUCCESS);
                    } else {
                        // An API-level failure passes the error code, the description and the raw
                        // data to onError, and leaves dataMap unchanged.
                        callback.onError(netResult.getErrCode(), netResult.getErrDescription(), netResult.getData());
                    }
                } else {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                }
            }

            // Progress is ignored apart from the hook.
            @Override
            public void onProgress(String s, int i, int i1) {
                if (InstrumentAPI.support($surgeonFlag, "1")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport$1.onProgress(java.lang.String, int, int)
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, Integer.valueOf(i), Integer.valueOf(i1)});
                }
            }
        });
    }

    /**
     * Synchronous variant: LOADING is signalled on the calling thread. The Runnable then checks
     * connectivity, calls requestApiData and maps the outcome to NO_NET, NO_DATA, onError or
     * SUCCESS, so every later callback comes from that Runnable.
     */
    @Override
    public void load(final IDataLoadCallback callback, final MtopApi api) {
        if (InstrumentAPI.support($surgeonFlag, "3")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport.load(com.alibaba.wireless.mvvm.model.IDataLoadCallback,com.alibaba.wireless.mvvm.support.mtop.MtopApi)
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, callback, api});
        } else {
            callback.onLoadEvent(DataLoadEvent.LOADING);
            AliThreadPool.runNow(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport$2.run()
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (!checkNetWork(AppBaseUtil.getApplication())) {
                        callback.onLoadEvent(DataLoadEvent.NO_NET);
                    } else {
                        final NetResult result = requestApiData(api);
                        mRecentResult = result;
                        if (result != null) {
                            // Unlike load(callback), 304 gets no special case here; any
                            // unsuccessful result is NO_DATA.
                            if (!result.isSuccess()) {
                                callback.onLoadEvent(DataLoadEvent.NO_DATA);
                            } else {
                                if (!result.isApiSuccess()) {
                                    callback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                                } else {
                                    // The unwrapped data is stored under api.RESPONSE_DATA_KEY,
                                    // and the monitor is not told.
                                    if (result.getData() instanceof MtopResponseData) {
                                        dataMap.put(api.RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                                    } else {
                                        dataMap.put(api.RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                                    }
                                    updateData();
                                    callback.onLoadEvent(DataLoadEvent.SUCCESS);
                                }
                            }
                        } else {
                            callback.onLoadEvent(DataLoadEvent.NO_DATA);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the request for load(callback). The pure-component API gets a
     * PureComponentDataRequest filled the same way as in requestApiData, with cache-before-network
     * turned on. Any other API is sent from the api map without that flag.
     */
    protected NetRequest getNetRequest(MtopApi api) {
        if (InstrumentAPI.support($surgeonFlag, "4")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport.getNetRequest(com.alibaba.wireless.mvvm.support.mtop.MtopApi)
            return (NetRequest) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, api});
        }
        if ("mtop.alibaba.wcs.getPureComponentData".equals(api.API_NAME)){
            PureComponentDataRequest pureComponentDataRequest = new PureComponentDataRequest();
            pureComponentDataRequest.API_NAME = api.API_NAME;
            pureComponentDataRequest.VERSION = api.VERSION;
            pureComponentDataRequest.isGray = AliSettings.TAO_SDK_DEBUG;
            Object object = api.get("componentId");
            pureComponentDataRequest.componentId = String.valueOf(object);
            if (null != api.get("param")) {
                pureComponentDataRequest.setParam(JSON.toJSONString(api.get("param")));//参数双层包装
            }
            NetRequest netRequest = new NetRequest(pureComponentDataRequest, api.responseClass);
            netRequest.setUseCacheBeforeNetRequest(true);
            return netRequest;
        }
        return new NetRequest(api, api.responseClass);
    }

    /**
     * Returns the first eagleeye-traceid header value of the last result. It returns null when
     * there is no result, no headers, or no values for that header.
     */
    public String getRecentResponseTraceId() {
        if (InstrumentAPI.support($surgeonFlag, "5")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport.getRecentResponseTraceId()
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        NetResult result = getRecentNetResult();
        if (result == null) {
            return null;
        }
        if (result.headerFields != null) {
            List<String> traceId = result.headerFields.get("eagleeye-traceid");
            if (traceId != null && !traceId.isEmpty()) {
                return traceId.get(0);
            }
        }
        return null;
    }

    public NetResult getRecentNetResult() {
        if (InstrumentAPI.support($surgeonFlag, "6")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport.getRecentNetResult()
            return (NetResult) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return mRecentResult;
    }

    public void setMonitor(IHomeRecommendMonitor monitor) {
        if (InstrumentAPI.support($surgeonFlag, "7")) { //com.alibaba.wireless.cybertron.component.list.ListModelSupport.setMonitor(com.alibaba.wireless.cybertron.monitor.recommend.IHomeRecommendMonitor)
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, monitor});
            return;
        }
        this.monitor = monitor;
    }
}
