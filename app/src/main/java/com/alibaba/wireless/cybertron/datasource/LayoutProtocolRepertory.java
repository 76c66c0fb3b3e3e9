/*
 * Fetches a page's dynamic layout protocol and reports it to an ILayoutProtocolListener.
 * submitRequest builds one request from the options plus URL-derived parameters. It then goes
 * straight to the network (forceFresh), serves a cached copy alone, or serves the cache and still
 * refreshes from the network. A network reply must carry a non-empty component list; valid replies
 * are stored in BackupStore under the scene name. Failures report onRequestFail and then fall back
 * to BackupStore or assets, which may add a success callback. The cache and asset lookups return
 * null in this class, and setTracing must be called before submitRequest because mTracing is used
 * without a null check.
 */
package com.alibaba.wireless.cybertron.datasource;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.monitor.CyberTTracing;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AliSettings;
import com.taobao.analysis.v3.Tracer;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: 从网络或者本地缓存获取动态布局协议
 */
public class LayoutProtocolRepertory implements IRepertory {

    /**
     * Supplies URL-derived request parameters and the sceneName query value used as the
     * BackupStore key.
     */
    protected String url;

    /**
     * Request switches and parameters. Every key except spanContext, including the switch keys
     * read in submitRequest, is also sent in the request param JSON.
     */
    protected Map<String, String> options;

    protected ILayoutProtocolListener listener;

    /**
     * When true, the cache lookup and its monitor report are skipped entirely.
     */
    protected boolean forceFresh;

    protected CyberTTracing mTracing;

    /**
     * Option key read with Boolean.valueOf, so only "true" (any case) turns on the network layer's
     * cache fallback; a missing key means false.
     */
    public static final String USE_CACHE_AFTER_FAIL = "LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL";


    public LayoutProtocolRepertory(String url) {
        this.url = url;
    }

    public LayoutProtocolRepertory(String url, Map<String, String> options) {
        this.url = url;
        this.options = options;
    }

    public LayoutProtocolRepertory() {
    }

    @Override
    public void setTracing(CyberTTracing tracing) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, tracing});
            return;
        }
        this.mTracing = tracing;
    }

    @Override
    public void setUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    @Override
    public void setOptions(Map<String, String> options) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, options});
            return;
        }
        this.options = options;
    }

    @Override
    public void setForceFresh(boolean forceFresh) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, forceFresh});
            return;
        }
        this.forceFresh = forceFresh;
    }

    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        // Kept for later callbacks, including those from the asynchronous network listener and the
        // local fallback.
        this.listener = listener;
        NetRequest netRequest = new NetRequest(getMtopRequestData(), LayoutProtocolResponse.class);

        if (options != null && Boolean.valueOf(options.get(USE_CACHE_AFTER_FAIL))) {
            netRequest.setUseCacheAfterNetRequestFail(true);
        }

        //动态布局埋点记录，支持外部传入预请求
        if (options != null && options.containsKey("NetRequest-Track-Key")) {
            netRequest.setRequestTrackKey(options.get("NetRequest-Track-Key"));
        }

        if (forceFresh) {
            getDataFromNet(netRequest);
        } else {
            // The cache lookup is timed and reported; an empty page id is reported on a miss.
            mTracing.trackGetProtocolFromCache();
            long startTime = SystemClock.elapsedRealtime();
            LayoutProtocolDO cachedData = getDataFromCache(netRequest);
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            CybertronConfig.getCybertMonitor().trackGetProtocolFromCache(cachedData != null ? cachedData.getPageId() : "", cachedData != null, elapsedTime);

            // Only the exact string "true" enables this path. On a hit the listener can then get
            // two successes: cached data first, then the network result or fallback.
            if (options != null && options.containsKey("cyber_useCacheBeforeNet") && "true".equals(options.get("cyber_useCacheBeforeNet"))) {//先走缓存生命也更新
                if (cachedData != null && listener != null) {
                    listener.onRequestSuccess(cachedData);
                }
                getDataFromNet(netRequest);
            } else {
                // By default a cache hit ends the request with no network call and no
                // onRequestStart; only a miss goes to the network.
                if (cachedData != null) {
                    if (listener != null) {
                        listener.onRequestSuccess(cachedData);
                    }
                } else {
                    getDataFromNet(netRequest);
                }
            }
        }
    }

    protected LayoutProtocolDO getDataFromCache(NetRequest netRequest) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (LayoutProtocolDO) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, netRequest});
        }
        return null;
    }

    protected void getDataFromNet(final NetRequest netRequest) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, netRequest});
            return;
        }
        mTracing.trackFetchProtocol();
        final long startTime = SystemClock.elapsedRealtime();
        // The current span's context is attached to the request, so mTracing must already hold a
        // span.
        netRequest.setTracingContext(Tracer.getInstance().injectContextToMap(mTracing.getSpan().context()));
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(netRequest, new NetDataListener() {
            // The anonymous listener has its own hook field, separate from the outer class's.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgress(String type, int total, int current) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, type, total, current});
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                LayoutProtocolResponse response = null;
                long elapsedTime = 0;
                boolean success = false;

                // This holds the arrival time; it becomes a duration only when startTime is
                // subtracted in the monitor call below.
                elapsedTime = SystemClock.elapsedRealtime();
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                    response = (LayoutProtocolResponse) netResult.getData();
                    // On an invalid body or a failed call, the listener first gets onRequestFail
                    // and may then get onRequestSuccess from local fallback data.
                    if (!validateLayoutProtocol(response)) {
                        onFail();
                        useCacheWhenFailed();
                        getDataFromNetFailed(netResult);
                    } else {
                        setPrefetchPageCacheKey(netRequest, response);
                        onResponse(response);
                        // Only validated responses are stored, so a later fallback read returns a
                        // protocol that had components.
                        BackupStore.getInstance().putCache(getSceneName(), response.getData());
                        success = true;
                    }
                } else {
                    onFail();
                    useCacheWhenFailed();
                    getDataFromNetFailed(netResult);
                }

                // Validation runs again so the page id is read only from a response with data;
                // otherwise an empty id is reported.
                CybertronConfig.getCybertMonitor().trackFetchProtocol(validateLayoutProtocol(response) ? response.getData().getPageId() : "", success, elapsedTime - startTime);
            }
        });
        // onRequestStart fires only after the request has been handed to NetService.
        onStart();
    }

    protected void setPrefetchPageCacheKey(NetRequest netRequest, LayoutProtocolResponse response) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, netRequest, response});
        }
    }

    /**
     * True only when the response, its data and a non-empty component list are all present.
     */
    protected boolean validateLayoutProtocol(LayoutProtocolResponse response) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, response})).booleanValue();
        }
        return !(response == null || response.getData() == null || response.getData().getComponents() == null ||
                response.getData().getComponents().isEmpty());
    }


    protected IMTOPDataObject getMtopRequestData() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (IMTOPDataObject) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        LayoutProtocolMtopRequest layoutProtocolMtopRequest = new LayoutProtocolMtopRequest();
        Map<String, String> apiParams = new HashMap<>();
        if (options != null && options.size() > 0) {
            apiParams.putAll(options);
        }
        // spanContext is never sent as a parameter; the trace context travels through
        // setTracingContext instead.
        apiParams.remove("spanContext");
        Map<String, String> urlParams = LayoutProtocolUrlParse.parse(url);
        // URL-derived values are added after the options, so on a clash the URL value wins. For
        // example, options sceneName=a with a URL value b sends b.
        if (urlParams.size() > 0) {
            apiParams.putAll(urlParams);
        }
        // sceneName wins over sceneCode, whether each came from the options or the URL.
        if (apiParams.containsKey("sceneName")) {
            layoutProtocolMtopRequest.setSceneName(apiParams.get("sceneName"));
        } else if (apiParams.containsKey("sceneCode")) {
            layoutProtocolMtopRequest.setSceneName(apiParams.get("sceneCode"));
        } else {
            // With neither key, the scene name stays unset. Debug builds throw, while other builds
            // only log and still return the request.
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }

        // The whole merged map, including sceneName or sceneCode, is also sent as one JSON string.
        layoutProtocolMtopRequest.setParam(JSON.toJSONString(apiParams));
        layoutProtocolMtopRequest.setIsGray(AliSettings.TAO_SDK_DEBUG);
        return layoutProtocolMtopRequest;
    }

    /**
     * get data from backup cache or local assets
     */
    protected LayoutProtocolDO getDataFromLocalWhenFailed() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (LayoutProtocolDO) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }

        // Reads what the last valid network response stored under the same scene name; any cached
        // object that is not a LayoutProtocolDO is ignored.
        Object object = BackupStore.getInstance().getCache(getSceneName());
        if (object instanceof LayoutProtocolDO) {
            return (LayoutProtocolDO) object;
        }

        // Assets are tried only on a backup-cache miss, and that lookup is timed and reported like
        // the cache path.
        mTracing.trackGetProtocolFromAsset();
        long startTime = SystemClock.elapsedRealtime();
        LayoutProtocolDO data = getDataFromAsset();
        long elapsedTime = SystemClock.elapsedRealtime() - startTime;
        CybertronConfig.getCybertMonitor().trackGetProtocolFromAsset(data != null ? data.getPageId() : "", data != null, elapsedTime);
        return data;
    }

    protected LayoutProtocolDO getDataFromAsset() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (LayoutProtocolDO) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return null;
    }

    protected void useCacheWhenFailed() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        LayoutProtocolDO result = getDataFromLocalWhenFailed();
        // A null result leaves the listener with only the earlier onRequestFail.
        if (result != null) {
            LayoutProtocolResponse response = new LayoutProtocolResponse();
            response.setData(result);
            onResponse(response);
        }
    }

    protected void getDataFromNetFailed(NetResult netResult) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, netResult});
            return;
        }

        // The failure branch can pass a null netResult, so the try/catch keeps any exception from
        // reading it inside the network callback.
        try {
            Map<String, String> ut = new HashMap<String, String>();
            ut.put("errorCode", netResult.getErrCode());
            ut.put("errorDesc", netResult.getErrDescription());
            ut.put("description", netResult.getDescription());
            ut.put("timeout", String.valueOf(netResult.getTimeoutTime()));
            if (netResult.headerFields != null) {
                ut.put("traceId", HeaderHandlerUtil.getSingleHeaderFieldByKey(netResult.headerFields, "eagleeye-traceid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getSceneName() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }

        // Gives the BackupStore key: the sceneName query value when present, otherwise the whole
        // URL. For example, "x?sceneName=home" gives "home" and "x" gives "x"; a null or empty url
        // is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String sceneCode = uri.getQueryParameter("sceneName");
            if (!TextUtils.isEmpty(sceneCode)) {
                return sceneCode;
            } else {
                return url;
            }
        }
        return url;
    }

    protected void onStart() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (listener != null) listener.onRequestStart();
    }

    protected void onResponse(LayoutProtocolResponse response) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, response});
            return;
        }
        // A null response becomes onRequestFail rather than a success with null data.
        if (listener != null && response != null) listener.onRequestSuccess(response.getData());
        else if (listener != null) listener.onRequestFail();
    }

    protected void onFail() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        if (listener != null) listener.onRequestFail();
    }

    private static transient ISurgeon $surgeonFlag;
}
