/*
 * Fetches a page layout protocol for a URL and option map, either by a synchronous cache read or
 * by an asynchronous network request, and reports the outcome through an ILayoutProtocolListener.
 * submitRequest builds the request from getMtopRequestData and, depending on forceFresh and the
 * options, uses the network only, the cache only, or the cache and then the network.
 * getDataFromNet delivers a network result that passes validateLayoutProtocol and stores it in
 * BackupStore under getSceneName. Otherwise it reports failure and then tries a fallback from
 * BackupStore or getDataFromAsset. Options and tracing must be set before submitRequest because
 * both are used without null checks.
 */
package com.alibaba.wireless.cybertron.datasource;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.monitor.CyberTTracing;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppDebugFlags;
import com.taobao.analysis.v3.o;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

import logging.GlobalFlags;
import logging.AppLog;

import urlparams.UrlParamParser;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 布局协议数据源(异步方式获取页面布局协议)
 */
public class LayoutProtocolDataSource implements IRepertory {
    //网络请求失败后, 是否使用之前缓存的协议返回给业务展示
    public static final String USE_CACHE_AFTER_FAIL = "LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL";

    protected String url;
    protected Map<String, String> options;
    /**
     * Stored by submitRequest and read by onStart, onFail and onResponse; when null, those
     * callbacks do nothing.
     */
    protected ILayoutProtocolListener listener;
    protected boolean forceFresh; //强制刷新, 从网络获取
    /**
     * Used in submitRequest, getDataFromNet and getDataFromLocalWhenFailed without a null check,
     * so setTracing must be called first.
     */
    protected CyberTTracing mTracing;

    public LayoutProtocolDataSource() {
    }

    public LayoutProtocolDataSource(String url) {
        this.url = url;
    }

    public LayoutProtocolDataSource(String url, Map<String, String> options) {
        this.url = url;
        this.options = options;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    @Override
    public void setForceFresh(boolean forceFresh) {
        this.forceFresh = forceFresh;
    }

    @Override
    public void setTracing(CyberTTracing tracing) {
        mTracing = tracing;
    }

    @Override
    public void submitRequest(final ILayoutProtocolListener listener) {
        this.listener = listener;
        // Set to true only when the options map holds "cyber_useCacheBeforeNet" with the exact
        // value "true".
        boolean useCacheBeforeNet = false;
        IMTOPDataObject mtopRequestData = getMtopRequestData();//获取 mtop 参数
        NetRequest request = new NetRequest(mtopRequestData, LayoutProtocolResponse.class);
        //网络请求失败后, 是否使用缓存数据进行展现
        if (Boolean.parseBoolean(options.get(USE_CACHE_AFTER_FAIL))) {
            request.setUseCacheAfterNetRequestFail(true);
        }
        if (options.containsKey("NetRequest-Track-Key")) {
            request.setRequestTrackKey(options.get("NetRequest-Track-Key"));
        }
        // A forced refresh skips the cache read and its monitoring entirely.
        if (forceFresh) {
            getDataFromNet(request);
        } else {
            mTracing.trackGetProtocolFromCache();
            long start = SystemClock.elapsedRealtime();
            LayoutProtocolDO cacheResult = getDataFromCache(request);//同步读取布局协议缓存
            // Reports the cached page id (or an empty string), whether the cache hit, and the
            // elapsed milliseconds of the read.
            CybertronManager.getMonitor().trackGetProtocolFromCache(cacheResult != null ? cacheResult.getPageId() : "",
                    cacheResult != null, SystemClock.elapsedRealtime() - start);
            //cyber_useCacheBeforeNet 如果设置为true 先使用缓存数据，后网络拉数据，好处是先可以展现老数据
            if (options.containsKey("cyber_useCacheBeforeNet") && "true".equals(options.get("cyber_useCacheBeforeNet"))) {
                useCacheBeforeNet = true;
            }
            // In this mode the listener can receive onRequestSuccess twice, first with the cached
            // protocol and later with the network one; with no cache, only the network result
            // arrives.
            if (useCacheBeforeNet) {
                if (cacheResult != null && listener != null) {
                    listener.onRequestSuccess(cacheResult);
                }
                getDataFromNet(request);
            } else {
                // Default mode: a cache hit ends the request with no network call, and only a miss
                // goes to the network.
                if (cacheResult != null) {
                    if (listener != null) {
                        listener.onRequestSuccess(cacheResult);
                    }
                } else {
                    getDataFromNet(request);
                }
            }
        }
    }

    //从缓存中获取数据, 默认无缓存; 子类可以重写这个地方, 对接自己的缓存结构
    public LayoutProtocolDO getDataFromCache(NetRequest request) {
        return null;
    }

    //设置预取页面的缓存 key, 默认空实现, 子类可重写
    public void setPrefetchPageCacheKey(final NetRequest request, final LayoutProtocolResponse response) {
    }

    //从网络上获取数据
    public void getDataFromNet(final NetRequest request) {
        // Returns before the result arrives; the outcome is delivered later in onDataArrive.
        mTracing.trackFetchProtocol();
        final long start = SystemClock.elapsedRealtime();
        // Attaches the current tracing span context to the request so the network call is recorded
        // under the same trace.
        request.setTracingContext(o.a_2.a.injectContextToMap(mTracing.getSpan().context()));
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public final void onDataArrive(NetResult result) {
                long updateTime = SystemClock.elapsedRealtime();
                LayoutProtocolResponse response = null;
                boolean valid = true;
                // The success path needs a non-null result, API success and non-null data;
                // anything else goes to the failure branch.
                if (result != null && result.isApiSuccess() && result.getData() != null) {
                    response = (LayoutProtocolResponse) result.getData();
                    if (validateLayoutProtocol(response)) {
                        setPrefetchPageCacheKey(request, response);
                        onResponse(response);
                        // Only protocols that passed validation are saved, keyed by scene name;
                        // getDataFromLocalWhenFailed reads this entry back on a later failure.
                        BackupStore.getInstance().putCache(getSceneName(), response.getData());
                    } else {
                        // The listener first gets onRequestFail, and useCacheWhenFailed may then
                        // deliver onRequestSuccess with a fallback, so a fail can be followed by a
                        // success.
                        onFail();
                        useCacheWhenFailed();
                        valid = false;
                        getDataFromNetFailed(result);
                    }
                } else {
                    onFail();
                    valid = false;
                    useCacheWhenFailed();
                    getDataFromNetFailed(result);
                }
                // Validation is repeated here so the page id is read only when response is
                // non-null and valid, which also covers the null response of the failure branch.
                CybertronManager.getMonitor().trackFetchProtocol(validateLayoutProtocol(response) ? response.getData().getPageId() : "",
                        valid, updateTime - start);
            }

            @Override
            public final void onProgress(String s, int i, int i1) {

            }
        });
        // onRequestStart is sent after the request has been handed to NetService.
        onStart();
    }


    /**
     * Returns the URL's sceneName query value if it is non-empty, otherwise the whole URL; a null
     * or empty URL is returned unchanged. For example, a URL whose query has sceneName=home yields
     * "home".
     */
    public String getSceneName() {
        String sceneName = url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String sceneNameParam = uri.getQueryParameter("sceneName");
            if (TextUtils.isEmpty(sceneNameParam)) {
                sceneName = url;
            } else {
                sceneName = sceneNameParam;
            }
        }
        return sceneName;

    }

    /**
     * Collects the error code, descriptions, timeout and trace id header into a map; any exception
     * while reading the result, such as when it is null, is caught and printed.
     */
    public void getDataFromNetFailed(NetResult result) {
        try {
            HashMap map = new HashMap();
            map.put("errorCode", result.getErrCode());
            map.put("errorDesc", result.getErrDescription());
            map.put("description", result.getDescription());
            map.put("timeout", String.valueOf(result.getTimeoutTime()));
            if (result.headerFields != null) {
                String traceId = HeaderHandlerUtil.getSingleHeaderFieldByKey(result.headerFields, "eagleeye-traceid");
                map.put("traceId", traceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart() {
        if (listener != null) {
            listener.onRequestStart();
        }
    }

    public void onFail() {
        if (listener != null) {
            listener.onRequestFail();
        }
    }

    /**
     * A null response is turned into onRequestFail; without a listener nothing happens.
     */
    public void onResponse(LayoutProtocolResponse response) {
        if (listener != null && response != null) {
            listener.onRequestSuccess(response.getData());
        } else {
            if (listener != null) {
                listener.onRequestFail();
            }
        }
    }

    //从首屏缓存层将协议读取出来
    public LayoutProtocolDO getDataFromLocalWhenFailed() {
        // The BackupStore entry is used only if it is a LayoutProtocolDO; anything else, including
        // no entry, falls back to the timed asset read.
        Object object = BackupStore.getInstance().getCache(getSceneName());
        if (object instanceof LayoutProtocolDO) {
            return (LayoutProtocolDO) object;
        } else {
            mTracing.trackGetProtocolFromAsset();
            long start = SystemClock.elapsedRealtime();
            LayoutProtocolDO result = getDataFromAsset();
            CybertronManager.getMonitor().trackGetProtocolFromAsset(result != null ? result.getPageId() : "",
                    result != null, SystemClock.elapsedRealtime() - start);
            return result;
        }
    }

    /**
     * Returns null here, so without an override the fallback ends in no protocol.
     */
    public LayoutProtocolDO getDataFromAsset() {
        return null;
    }

    /**
     * Wraps the fallback protocol in a response so that it goes through the same onResponse
     * delivery as network data; when no fallback exists, nothing more is sent.
     */
    public void useCacheWhenFailed() {
        LayoutProtocolDO cache = getDataFromLocalWhenFailed();
        if (cache != null) {
            LayoutProtocolResponse response = new LayoutProtocolResponse();
            response.setData(cache);
            this.onResponse(response);
        }
    }

    //组装 API 请求参数
    public IMTOPDataObject getMtopRequestData() {
        LayoutProtocolMtopRequest mtopRequest = new LayoutProtocolMtopRequest();

        // Options are copied first and URL query parameters second, so a URL parameter overrides
        // an option with the same key; for example option sceneName=a and URL sceneName=b give b.
        Map<String, String> params = new HashMap<>();
        if (options != null && options.size() > 0) {
            params.putAll(options);
        }
        // Removed before the URL parameters are merged, so a spanContext taken from the URL query
        // is still sent.
        params.remove("spanContext");

        //2、url 参数
        Map<String, String> urlParams = UrlParamParser.parseQueryParams(url);
        if (urlParams.size() > 0) {
            params.putAll(urlParams);
        }

        //3、设置 sceneName, 缺少时报错
        if (params.containsKey("sceneName")) {
            mtopRequest.setSceneName(params.get("sceneName"));
        } else if (params.containsKey("sceneCode")){
            mtopRequest.setSceneName(params.get("sceneCode"));
        } else {
            AppLog.errorText("cybertron", "layout protocol param invalid");
            if (GlobalFlags.isDebuggable()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }

        // The merged parameters are sent as a single JSON string rather than as separate fields.
        mtopRequest.setParam(JSON.toJSONString(params));
        mtopRequest.setIsGray(AppDebugFlags.taobaoDebug);//测试环境使用是Gray 参数
        return mtopRequest;
    }

    /**
     * A protocol is valid only when the response, its data and a non-empty components list are all
     * present; an empty list counts as invalid.
     */
    public boolean validateLayoutProtocol(LayoutProtocolResponse layoutProtocol) {
        if (layoutProtocol != null && layoutProtocol.getData() != null &&
                layoutProtocol.getData().getComponents() != null && !layoutProtocol.getData().getComponents().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
