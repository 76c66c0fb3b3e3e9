/*
 * Loads list data from a remote API through the inherited network service, either asynchronously
 * or synchronously on a worker task. It stores the decoded results in the inherited dataMap, calls
 * updateData and reports the outcome to an IDataLoadCallback. Before a request is built, control
 * entries are pulled out of the api parameter map so they are not sent as parameters: a tracing
 * span context, a track key and a methodType. These entries become NetRequest settings instead.
 * The pure component data API is wrapped in a dedicated request type. Both load paths store the
 * NetResult they receive in lastResult, and getTraceId reads a header from it.
 */
package app.list;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.PureComponentDataRequest;
import com.alibaba.wireless.cybertron.monitor.recommend.IHomeRecommendMonitor;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopDataModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.ApplicationHolder;
import com.taobao.analysis.v3.o;

import app.span2.SpanContextCodec;
import logging.AppLog;
import logging.TaskExecutor2;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public final class MtopListModel extends MtopDataModel {
    /**
     * Instrumentation hook: each method except the constructor first asks InstrumentAPI whether
     * this hook handles the method's key, and if it does, the hook's result replaces the body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Optional. When set, load reports the request start to it, and a successful asynchronous
     * response together with the filled dataMap; when null, both reports are skipped.
     */
    public IHomeRecommendMonitor monitor;
    /**
     * Overwritten by both load paths with whatever NetResult came back, including null, and read
     * by getTraceId.
     */
    @Nullable
    public NetResult lastResult = null;

    /**
     * Returns the first value of the eagleeye-traceid header from lastResult, for example "abc"
     * from ["abc", "def"]. It returns null when there is no result, no header map, or no values
     * for that header. Key "6" lets the hook supply the result to inspect in place of lastResult.
     */
    @Nullable
    public final String getTraceId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        NetResult r2;
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "6")) {
            r2 = (NetResult) iSurgeon2.surgeon$dispatch("6", new Object[]{this});
        } else {
            r2 = this.lastResult;
        }
        if (r2 == null) {
            return null;
        }
        Map<String, List<String>> map = r2.headerFields;
        if (map == null) {
            return null;
        }
        List<String> list = (List) map.get("eagleeye-traceid");
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public MtopListModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    /**
     * Sends the request synchronously and returns its NetResult, choosing the request shape from
     * the api: the pure component data API, an explicit methodType, or the inherited default. A
     * non-empty spanContext is removed from the map before any request is built.
     */
    @Override
    public final NetResult requestApiData(MtopApi mtopApi) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (NetResult) iSurgeon.surgeon$dispatch("1", new Object[]{this, mtopApi});
        }
        String str;
        if (mtopApi.containsKey("spanContext")) {
            str = String.valueOf(mtopApi.get("spanContext"));
        } else {
            str = "";
        }
        if (!TextUtils.isEmpty(str)) {
            mtopApi.remove("spanContext");
        }
        NetRequest netRequest;
        // Only name, version, gray flag, componentId and the param entry serialized to JSON are
        // copied into this request; other map entries are not sent.
        if ("mtop.alibaba.wcs.getPureComponentData".equals(mtopApi.API_NAME)) {
            PureComponentDataRequest pureComponentDataRequest = new PureComponentDataRequest();
            pureComponentDataRequest.API_NAME = mtopApi.API_NAME;
            pureComponentDataRequest.VERSION = mtopApi.VERSION;
            pureComponentDataRequest.isGray = AppDebugFlags.taobaoDebug;
            // A missing componentId becomes the text "null" through String.valueOf.
            pureComponentDataRequest.componentId = String.valueOf(mtopApi.get("componentId"));
            if (mtopApi.get("param") != null) {
                pureComponentDataRequest.setParam(JSON.toJSONString(mtopApi.get("param")));
            }
            netRequest = new NetRequest(pureComponentDataRequest, mtopApi.responseClass);
            if (!TextUtils.isEmpty(str)) {
                netRequest.setTracingContext(o.a_2.a.injectContextToMap(SpanContextCodec.deserialize(str)));
            }
            // With mock data enabled, the prepared request is never sent and the mock reader's
            // result is returned instead.
            if (mtopApi.MOCK_DATA) {
                return readMockData(mtopApi.API_NAME, mtopApi.VERSION, mtopApi.responseClass);
            }
            return this.netService.syncConnect(netRequest);
        } else if (!mtopApi.containsKey("methodType")) {
            return super.requestApiData(mtopApi);
        } else {
            // methodType is taken out before the NetRequest wraps the map. Only a String equal to
            // post, ignoring case, is sent here as POST, so "POST" qualifies. Any other value,
            // such as "get", hands the map, now without methodType, to the inherited request
            // logic.
            Object remove = mtopApi.remove("methodType");
            netRequest = new NetRequest(mtopApi, mtopApi.responseClass);
            if (!TextUtils.isEmpty(str)) {
                netRequest.setTracingContext(o.a_2.a.injectContextToMap(SpanContextCodec.deserialize(str)));
            }
            if (!(remove instanceof String)) {
                return super.requestApiData(mtopApi);
            }
            if (!"post".equalsIgnoreCase((String) remove)) {
                return super.requestApiData(mtopApi);
            }
            netRequest.setMethodPost(true);
            if (mtopApi.MOCK_DATA) {
                return readMockData(mtopApi.API_NAME, mtopApi.VERSION, mtopApi.responseClass);
            }
            return this.netService.syncConnect(netRequest);
        }
    }

    /**
     * Starts an asynchronous request for getApi() and reports from the network listener. Unlike
     * requestApiData, it also consumes NetRequest-Track-Key, lets methodType enable POST for
     * either request type, and asks the pure component request to use the cache before the
     * network. It does not check the mock flag.
     */
    @Override
    public void load(final IDataLoadCallback iDataLoadCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, iDataLoadCallback});
            return;
        }
        // Start time for the cost-time debug line logged when the response arrives.
        final long currentTimeMillis = System.currentTimeMillis();
        final MtopApi mtopApi = getApi();
        String str;
        if (mtopApi.containsKey("NetRequest-Track-Key")) {
            str = (String) mtopApi.get("NetRequest-Track-Key");
        } else {
            str = null;
        }
        // The track key is removed only when it is non-empty; it is set on the request below even
        // when null.
        if (!android.text.TextUtils.isEmpty(str)) {
            mtopApi.remove("NetRequest-Track-Key");
        }
        String str2;
        if (mtopApi.containsKey("spanContext")) {
            str2 = String.valueOf(mtopApi.get("spanContext"));
        } else {
            str2 = "";
        }
        if (!TextUtils.isEmpty(str2)) {
            mtopApi.remove("spanContext");
        }
        NetRequest netRequest;
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Key "4" lets the hook build the request; the track key, tracing context and POST setting
        // below are still applied to it.
        if (InstrumentAPI.support(iSurgeon2, "4")) {
            netRequest = (NetRequest) iSurgeon2.surgeon$dispatch("4", new Object[]{this, mtopApi});
        } else if ("mtop.alibaba.wcs.getPureComponentData".equals(mtopApi.API_NAME)) {
            PureComponentDataRequest pureComponentDataRequest = new PureComponentDataRequest();
            pureComponentDataRequest.API_NAME = mtopApi.API_NAME;
            pureComponentDataRequest.VERSION = mtopApi.VERSION;
            pureComponentDataRequest.isGray = AppDebugFlags.taobaoDebug;
            pureComponentDataRequest.componentId = String.valueOf(mtopApi.get("componentId"));
            if (mtopApi.get("param") != null) {
                pureComponentDataRequest.setParam(JSON.toJSONString(mtopApi.get("param")));
            }
            netRequest = new NetRequest(pureComponentDataRequest, mtopApi.responseClass);
            netRequest.setUseCacheBeforeNetRequest(true);
        } else {
            netRequest = new NetRequest(mtopApi, mtopApi.responseClass);
        }
        netRequest.setRequestTrackKey(str);
        if (!android.text.TextUtils.isEmpty(str2)) {
            netRequest.setTracingContext(o.a_2.a.injectContextToMap(SpanContextCodec.deserialize(str2)));
        }
        // Removed from the map even when its value is not post.
        Object remove = mtopApi.remove("methodType");
        if ((remove instanceof String) && "post".equalsIgnoreCase((String) remove)) {
            netRequest.setMethodPost(true);
        }
        if (this.monitor != null) {
            this.monitor.trackRecRequestStart();
        }
        this.netService.asynConnect(netRequest, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            // Maps the finished request to one callback event. A null result, a failed status
            // other than 304, or missing data gives NO_DATA. An API-level failure gives onError
            // with the code, description and data. Otherwise the data is stored, the monitor is
            // told, updateData runs and SUCCESS is reported.
            @Override
            public final void onDataArrive(NetResult netResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                AppLog.logDebug("CybertMonitor-ListModelSupport", "load api: " + mtopApi.API_NAME + " cost time: " + (System.currentTimeMillis() - currentTimeMillis));
                MtopListModel mtopListModel = MtopListModel.this;
                mtopListModel.lastResult = netResult;
                if (netResult == null) {
                    iDataLoadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                } else if (netResult.isSuccess() || netResult.getResponseCode() == 304) {
                    if (netResult.getData() == null) {
                        iDataLoadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    } else if (netResult.isApiSuccess()) {
                        // For a multi-API model the data is a map from each API key to its
                        // response. Each entry goes into dataMap under the same key, as the model
                        // of an MtopResponseData or otherwise as a BaseOutDo's data.
                        if (mtopListModel.isMultiApi()) {
                            Map map = (Map) netResult.getData();
                            for (Object obj : map.keySet()) {
                                if (map.get(obj) instanceof MtopResponseData) {
                                    mtopListModel.dataMap.put(obj, ((MtopResponseData) map.get(obj)).getModel());
                                } else {
                                    mtopListModel.dataMap.put(obj, ((BaseOutDo) map.get(obj)).getData());
                                }
                            }
                        } else if (netResult.getData() instanceof MtopResponseData) {
                            mtopListModel.dataMap.put("DEFAULT_DATA_KEY", ((MtopResponseData) netResult.getData()).getModel());
                        } else {
                            mtopListModel.dataMap.put("DEFAULT_DATA_KEY", ((BaseOutDo) netResult.getData()).getData());
                        }
                        // The monitor sees dataMap after it is filled but before updateData runs.
                        if (mtopListModel.monitor != null) {
                            mtopListModel.monitor.trackRecRequestEnd(mtopListModel.dataMap, netResult);
                        }
                        mtopListModel.updateData();
                        iDataLoadCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                    } else {
                        iDataLoadCallback.onError(netResult.getErrCode(), netResult.getErrDescription(), netResult.getData());
                    }
                } else {
                    iDataLoadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                }
            }

            @Override
            public final void onProgress(String str, int i, int i2) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
                }
            }
        });
    }

    /**
     * Synchronous variant. It reports LOADING on the calling thread, then, in a Runnable given to
     * TaskExecutor2, checks connectivity, calls requestApiData and reports the result. Results are
     * stored under the api's RESPONSE_DATA_KEY, with no multi-API unwrapping and no 304 allowance.
     */
    @Override
    public void load(final IDataLoadCallback iDataLoadCallback, final MtopApi mtopApi) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, iDataLoadCallback, mtopApi});
            return;
        }
        iDataLoadCallback.onLoadEvent(DataLoadEvent.LOADING);
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                } else if (!MtopListModel.checkNetWork(ApplicationHolder.getApplication())) {
                    iDataLoadCallback.onLoadEvent(DataLoadEvent.NO_NET);
                } else {
                    NetResult requestApiData = MtopListModel.this.requestApiData(mtopApi);
                    MtopListModel.this.lastResult = requestApiData;
                    // A null result is reported as NO_DATA, as in the asynchronous load.
                    if (requestApiData == null) {
                        iDataLoadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    } else {
                        // Any failed status, 304 included, gives NO_DATA here.
                        if (!requestApiData.isSuccess()) {
                            iDataLoadCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                        } else if (requestApiData.isApiSuccess()) {
                            if (requestApiData.getData() instanceof MtopResponseData) {
                                MtopListModel.this.dataMap.put(mtopApi.RESPONSE_DATA_KEY, ((MtopResponseData) requestApiData.getData()).getModel());
                            } else {
                                MtopListModel.this.dataMap.put(mtopApi.RESPONSE_DATA_KEY, ((BaseOutDo) requestApiData.getData()).getData());
                            }
                            MtopListModel.this.updateData();
                            iDataLoadCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                        } else {
                            iDataLoadCallback.onError(requestApiData.getErrCode(), requestApiData.getErrDescription(), requestApiData.getData());
                        }
                    }
                }
            }
        });
    }
}
