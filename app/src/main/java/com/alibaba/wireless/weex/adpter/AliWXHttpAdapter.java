/*
 * Serves Weex HTTP requests by trying local sources first and falling back to the network.
 * sendRequest reads the package-app store via getResponseByPackageApp, then the combo plugin cache
 * via getComboCache, and delivers any 200 at once through processTelvoTec; otherwise processHttp
 * hands the request to sendRequestByHttp, which posts a task that builds the request in
 * assembleRequest and sends it with a NetworkListener. That listener gathers headers and body
 * bytes, degrades non-JavaScript Weex bundles, and may run AliPageLoader before it calls the
 * caller's listener. Successful combo-CDN bodies are then stored back in the plugin cache, and in
 * debuggable builds a shared DebugInterceptor adds per-URL network statistics.
 */
package com.alibaba.wireless.weex.adpter;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.taobao.windvane.cache.WVMemoryCache;
import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anetwork.channel.statist.StatisticData;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.aliweex.interceptor.network.NetworkTracker;
import com.alibaba.android.prefetchx.core.file.PrefetchStatisticsTracker;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.jsbundle.pojo.PageConfigDO;
import com.alibaba.wireless.weex.jsbundle.seed.AliPageLoader;
import com.taobao.android.task.Coordinator;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.utils.WXLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

public class AliWXHttpAdapter  implements IWXHttpAdapter {

    private static final String TAG = "TBWXHttpAdapter";

    private static String WX_NETWORK_SWITCH_CONTENT_LENGTH = "wx_network_ctl_android";

    /**
     * Created lazily by the first sendRequest in a debuggable build and shared by every request.
     * assembleRequest records each URL in it, and NetworkListener.onResponseCode takes that record
     * out again.
     */
    private DebugInterceptor mDebugInterceptor;
    /**
     * Config group and key read in NetworkListener.onHttpFinish; only the value "true" lets a
     * degraded response's body go into the memory cache.
     */
    public static final String GROUP_CACHE_SWITCH = "weex_degrade_cache_switch";
    public static final String KEY_CACHE_SWITCH = "cache_switch";

    /**
     * Group that getConfig passes to the config adapter.
     */
    private static final String WX_NETWORK_ORANGE_GROUP = "wx_network_ctl_android";

    /**
     * Returns at once, with no callback, when the listener or request is null; every other path
     * ends in exactly one listener.onHttpFinish. A package-app or combo-cache hit finishes
     * synchronously on the calling thread, while a network request finishes later on a pool
     * thread.
     */
    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener == null || request == null) {
            return;
        }
        // A tracker exists only in debuggable builds; it is passed on to the network path, and
        // every use of it there checks for null.
        NetworkTracker tracker = null;
        if (WXEnvironment.isApkDebugable()) {
            tracker = NetworkTracker.newInstance();
        }
        if (WXEnvironment.isApkDebugable() && mDebugInterceptor == null) {
            try {
                mDebugInterceptor = new DebugInterceptor();
                InterceptorManager.addInterceptor(mDebugInterceptor);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // onHttpStart fires before the URL is checked, so an empty URL still gets a start and then
        // a finish callback.
        listener.onHttpStart();
        final WXResponse response = new WXResponse();
        if (response.extendParams == null) {
            response.extendParams = new HashMap<String, Object>();
        }
        // An empty or null URL is reported with the content-type error code rather than a network
        // error, and the message is that code's text with "request url is empty!" appended.
        if (TextUtils.isEmpty(request.url)) {
            response.statusCode = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode();
            response.errorMsg = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorMsg() + "request url is empty!";
            listener.onHttpFinish(response);
            return;
        }

        long packageAppStartTime = System.currentTimeMillis();
        // getResponseByPackageApp fills and returns the same response object, so res and response
        // are the same instance here; packageSpendTime is the lookup time in milliseconds.
        WXResponse res = getResponseByPackageApp(request,response);
        long pakcageAppSpendTime = System.currentTimeMillis() - packageAppStartTime;
        res.extendParams.put("packageSpendTime",pakcageAppSpendTime);

        // The check runs only after a TelvoTec miss, so a TelvoTec hit always wins over the combo
        // cache.
        if (!TextUtils.equals("200",res.statusCode)){
            //如果zcach没有hit 则从小组件本地缓存中拉cdn中的combo
            res = getComboCache(request,res);
        }

        // The trimmed URL is also the form that getComboCache hashes, so the keys that
        // putComboCache writes match the ones getComboCache reads.
        final String requestUrl = request.url.trim();
        Uri uri = Uri.parse(requestUrl);

        //zcach命中 对zcach里的缓存进行处理。
        if (TextUtils.equals("200",res.statusCode)){
            // Both a package-app hit and a combo-cache hit reach this point with status "200", so
            // both are given these cacheType and requestType values.
            res.extendParams.put("requestType","cache");
            res.extendParams.put("cacheType","telvotec");
            processTelvoTec(requestUrl, res, listener);
        }else{
            // The wrapper forwards each callback unchanged and stores the body in the combo cache
            // only after the caller's onHttpFinish has returned.
            processHttp(requestUrl,uri,request,res, new OnHttpListener() {
                @Override
                public void onHttpStart() {
                    listener.onHttpStart();
                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                    listener.onHeadersReceived(statusCode,headers);
                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {
                    listener.onHttpUploadProgress(uploadProgress);
                }

                @Override
                public void onHttpResponseProgress(int loadedLength) {
                    listener.onHttpResponseProgress(loadedLength);
                }

                @Override
                public void onHttpFinish(WXResponse response) {
                    listener.onHttpFinish(response);
                    putComboCache(requestUrl,response);
                }
            },tracker);
        }
    }

    /**
     * Stores a network result in the combo plugin cache on a pool thread, keyed by the MD5 of the
     * URL. Nothing is written unless the URL passes iscdncombo, the plugin exists and is enabled,
     * the status is not "-1", body bytes exist and the status parses to 200.
     */
    private void putComboCache(final String requestUrl,  final WXResponse response) {

        if (iscdncombo(requestUrl)) {
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    AMPlugin rocplug = PluginMgr.getInstance().getPlugin("weex_roc_plugin");
                    String md5 = MD5.getNewMD5(requestUrl);
                    if(null != rocplug && rocplug.isEnable()) {
                        // The status string must be numeric here, because Integer.parseInt reads
                        // it next.
                        if (response != null && ! "-1".equals(response.statusCode)) {
                            if (response != null && ! "-1".equals(response.statusCode)) {
                                int status = Integer.parseInt(response.statusCode);

                                if (response.originalData != null){
                                    if (status == 200){
                                        //如果是cdn combo 的连接 根据策略决定是否缓存本地
                                        Log.v("AliHttpAdapter", "保持CDN combo本地缓存 , url : " + requestUrl);

                                        try {
                                            // The body is decoded as UTF-8 before it is cached; if
                                            // that charset is unavailable, the bytes are decoded
                                            // with the platform default instead.
                                            rocplug.putCache(md5 , new String(response.originalData , "utf-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            WXLogUtils.e("", e);
                                            rocplug.putCache(md5 , new String(response.originalData));
                                        }
                                    }
                                }


                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only combo-CDN URLs are looked up; any other URL returns res untouched, still carrying the
     * "-1" status from the package-app lookup.
     */
    private WXResponse getComboCache(WXRequest request,  WXResponse res) {
        final String requestUrl = request.url.trim();

        if (!iscdncombo(requestUrl)) {
            return res;
        } else {

            AMPlugin rocplug = PluginMgr.getInstance().getPlugin("weex_roc_plugin");
            String md5 = MD5.getNewMD5(requestUrl);
            if(null != rocplug && rocplug.isEnable()) {
                // A hit returns the cached text at once and also starts a separate background
                // fetch of the same URL. That fetch uses its own response object, no tracker and
                // an empty listener, and its result is stored back with putComboCache, so the next
                // read gets the newer copy.
                Object cached = rocplug.getCache(md5);
                if(null != cached) {
                    String resp = cached.toString();
                    Log.v("AliHttpAdapter", "命中了本地缓存 , url : " + requestUrl);
                    // The cached text becomes the body through String.getBytes(), so it is encoded
                    // with the platform default charset.
                    res.statusCode = "200";
                    res.originalData = resp.getBytes();
                    res.extendParams.put("requestType","cache");
                    res.extendParams.put("connectionType","packageApp");

                    final WXResponse _response = new WXResponse();
                    if (_response.extendParams == null) {
                        _response.extendParams = new HashMap<String, Object>();
                    }
                    sendRequestByHttp(null, request, _response, new EmptyHttpListener() {
                        @Override
                        public void onHttpFinish(WXResponse response) {
                            super.onHttpFinish(response);
                            putComboCache(requestUrl, _response);
                        }
                    });
                }

            }
        }

        return res;
    }

    /**
     * A non-200 response goes to the network through sendRequestByHttp, which later calls
     * onHttpListener. A response that already has status "200" is only tagged as weex_cache, and
     * no callback is made here.
     */
    protected void processHttp(String requestUrl, Uri uri, WXRequest request, WXResponse res, OnHttpListener onHttpListener, NetworkTracker tracker) {
        if (!"200".equals(res.statusCode)){
            //小组件本地没有数据则从网络申请
            sendRequestByHttp(tracker,request,res,onHttpListener);
        }else{
            res.extendParams.put("requestType","cache");
            res.extendParams.put("cacheType","weex_cache");
        }


    }

    /**
     * Delivers a cached response straight away on the calling thread and records a hit in the
     * prefetch cache-hit statistics.
     */
    protected void processTelvoTec(String requestUrl, WXResponse res, OnHttpListener httpListener) {
        //zcache命中 直接使用zcache的数据
        httpListener.onHttpFinish(res);
        WXLogUtils.d(TAG, "packageAppSuc");

        PrefetchStatisticsTracker.trackTotalCacheHitRatio(requestUrl, true);
    }

    /**
     * Passes only the response to the listener; the URL, HTTP code and headers are not forwarded.
     */
    protected void onHttpFinish(OnHttpListener onHttpListener, final String url, final WXResponse wxResponse, final int httpCode, final Map<String, List<String>> header) {
        onHttpListener.onHttpFinish(wxResponse);

    }

    /**
     * get the telvotec data by link
     */
    private WXResponse getResponseByPackageApp(final WXRequest request, final WXResponse response) {
        // Starts with status "-1" so callers can test for "200" to detect a hit. The response
        // stays "-1" when the resource is missing, its stream is null, the text read is empty, or
        // any exception occurs.
        response.statusCode = "-1";
        String result = "";
        final String requestUrl = request.url.trim();

        //查询向zcache 发起查询数据   data stateCode reponseHeader

        try {
            Uri uri = Uri.parse(requestUrl);
            String url = requestUrl;
            // With wh_weex=true, the lookup uses the host with ".local.weex" appended, so host
            // "shop" becomes "shop.local.weex". String.replace changes every occurrence of the
            // host text anywhere in the URL, not only the host part.
            if (uri.getBooleanQueryParameter("wh_weex", false)) {
                url = requestUrl.replace(uri.getHost(), uri.getHost() + ".local.weex");
            }
            //查询到zache数据结果
            ZCacheResourceResponse telvotecRes = WVPackageAppRuntime.getTelvoTecResourceResponse(url);

            if (telvotecRes != null) {

                // The X-TelvoTec-Info header value is copied into extendParams whenever headers
                // exist, even if no body is found afterwards.
                if (telvotecRes.headers != null){
                    response.extendParams.put("telvoTecInfo",telvotecRes.headers.get("X-TelvoTec-Info"));
                }
                // readStringAndClose returns null on a read error, and TextUtils.isEmpty treats
                // null as empty, so a failed read counts as a miss.
                if (telvotecRes.inputStream != null) {
                    result = readStringAndClose(telvotecRes.inputStream);
                }
            }
        } catch (Exception e) {
            WXLogUtils.e("getResponseByPackageApp error:" + e.getMessage());
        }
        // The body is stored as the bytes of the decoded string in the platform default charset,
        // not as the bytes originally read.
        if (!TextUtils.isEmpty(result)){
            response.statusCode = "200";
            response.originalData = result.getBytes();
            response.extendParams.put("requestType","cache");
            response.extendParams.put("connectionType","packageApp");
        }
        return response;
    }

    /**
     * True only when combo caching is enabled in RocServiceSettings, the URL's host is exactly one
     * of two fixed CDN hosts, and the URL contains "??" after its first character. For example, a
     * path like "/??a.js,b.js" on one of those hosts matches, while the same path on any other
     * host does not.
     */
    private boolean iscdncombo(String url) {
        String hostornet;
        if(!RocServiceSettings.isComboCache()) {
            return false;
        } else {
            if(!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // Other hosts, and URLs where Uri.getHost returns null, map to "", which the next
                // check rejects.
                hostornet = "g-assets.daily.taobao.net".equals(uri.getHost())?"g-assets.daily.taobao.net": "g.alicdn.com".equals(uri.getHost())?"g.alicdn.com": "";
                if(!TextUtils.isEmpty(hostornet) && url.indexOf("??") > 0) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Reads the whole stream in 1024-byte chunks and decodes it as UTF-8. The stream is always
     * closed in finally, and null is returned if reading or decoding throws.
     */
    private String readStringAndClose(InputStream in) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int l = -1;
            while ((l = in.read(buf)) != -1) {
                bout.write(buf, 0, l);
            }
            return bout.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(in);
        }
        return null;
    }

    /**
     * Does nothing for null and ignores any exception thrown by close.
     */
    public void closeIO(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {

        }
    }

    /**
     * Runs on a Coordinator task, not on the caller's thread. The response is preset to the
     * download-failed code, so it keeps that code unless a later network callback overwrites
     * statusCode.
     */
    private void sendRequestByHttp(final NetworkTracker tracker, final WXRequest r, final WXResponse response,
                                   final OnHttpListener l) {
        Coordinator.postTask(new Coordinator.TaggedRunnable("TBWXHttpAdapter") {
            @Override
            public void run() {
                WXLogUtils.d(TAG, "into--[sendRequestByHttp] url:" + r.url);
                response.statusCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                response.extendParams.put("cacheType","none");
                //获取网络类型的标识
                response.extendParams.put("requestType",getNetWorkType());

                // assembleRequest must run before asyncSend: it adds the f-refer header that
                // DebugInterceptor matches on and creates the per-URL record that the interceptor
                // fills in.
                Request request = assembleRequest(r, response);
                if (tracker != null) {
                    tracker.preRequest(request);
                }

                Application mContext = AliWeex.getInstance().getApplication();
                // A new DegradableNetwork is built for each request from the AliWeex application
                // context.
                Network network = new DegradableNetwork(mContext);
                // The start time taken here is what NetworkListener subtracts from to compute
                // actualNetworkTime.
                network.asyncSend(request, null, null,new NetworkListener(tracker, response, l, r.url, r.paramMap, System.currentTimeMillis()));
                WXLogUtils.d(TAG, "out--[sendRequestByHttp]");
            }
        });
    }

    /**
     * Maps the connection type onto wifi, 4g, 3g, 2g or "other". For example, "5g" becomes
     * "other", and a missing connection gives "unknown", which also becomes "other", so "unknown"
     * is never returned.
     */
    private String getNetWorkType(){
        IWXConnection mConnection = WXConnectionFactory
                .createDefault(WXEnvironment.getApplication());
        String netType = mConnection == null ? "unknown" : mConnection.getNetworkType();
        if ("wifi".equals(netType)){
            netType = "wifi";
        }else if ("4g".equals(netType)){
            netType = "4g";
        }else if ("3g".equals(netType)){
            netType = "3g";
        }else if ("2g".equals(netType)){
            netType = "2g";
        }else{
            netType = "other";
        }
        return netType;
    }

    /**
     * One instance exists per network request. onResponseCode stores the headers and may mark the
     * response as degraded, onDataReceived appends body chunks, and onFinished builds the final
     * WXResponse and calls the wrapped listener once. onHttpFinish reads mHeader whenever the HTTP
     * code is 200.
     */
    class NetworkListener implements NetworkCallBack.FinishListener,
            NetworkCallBack.ProgressListener, NetworkCallBack.ResponseCodeListener {

        /**
         * The request's paramMap, which assembleRequest also sends as headers; here it is only
         * read for the wh_seed flag.
         */
        private Map<String, String> mParams;
        private Map<String, List<String>> mHeader;
        private WXResponse mWXResponse;
        private OnHttpListener mOnHttpListener;
        private NetworkTracker mNetworkTracker;
        private String mUrl;
        /**
         * Collects the body as it arrives; it is closed and set to null once the request finishes.
         */
        private ByteArrayOutputStream mByteArrayOutputStream;
        private long mStartRequestTime;

        NetworkListener(NetworkTracker tracker, WXResponse response, OnHttpListener listener, String url, Map<String, String> params, long startTime) {
            mNetworkTracker = tracker;
            mWXResponse = response;
            mOnHttpListener = listener;
            mUrl = url;
            mStartRequestTime = startTime;
            mByteArrayOutputStream = new ByteArrayOutputStream();
            mParams = params;
        }

        /**
         * Moves the completion work off the network callback thread onto AliThreadPool, so the
         * caller's onHttpFinish and the combo-cache write run on a pool thread.
         */
        @Override
        public void onFinished(final NetworkEvent.FinishEvent finishEvent, Object o) {
            WXLogUtils.d(TAG, "into--[onFinished]");
            // task pool
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    onHttpFinish(finishEvent);
                }
            });
        }

        private void onHttpFinish(NetworkEvent.FinishEvent finishEvent) {
            // This status is set only by onResponseCode, when a wh_weex=true URL returns a
            // non-JavaScript Content-Type. In that case the status stays the degrade code and
            // originalData is never set from the body.
            if (TextUtils.equals(WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode(), mWXResponse.statusCode)){
                if (mNetworkTracker != null) {
                    mNetworkTracker.onFailed(mWXResponse.errorMsg);
                }

                // 降级时把CDN返回的页面放入windvane内存缓存
                IConfigAdapter configAdapter = AliWeex.getInstance().getConfigAdapter();
                String disableDegrade = configAdapter != null
                        ? configAdapter.getConfig(GROUP_CACHE_SWITCH, KEY_CACHE_SWITCH, "false") : "false";
                // The body is added to the memory cache only when the config value is "true", the
                // HTTP code is 200, the URL is not an error page and at least one byte arrived.
                // The catch only logs a message.
                if ("true".equals(disableDegrade)){
                    //cdn 拉去数据成功
                    if (finishEvent.getHttpCode() == 200) {
                        if (!isMatchErrorUrl(mUrl) && mByteArrayOutputStream.size() > 0) {
                            try {
                                WVMemoryCache.getInstance().addMemoryCache(mUrl, mHeader, mByteArrayOutputStream.toByteArray());
                            } catch (Exception e) {
                                String tag = "TBWXHttpAdapter";
                                android.util.Log.e(tag, "Please join zenlarex dependency!");
                            }
                        }

                    }
                }

            } else {

                StatisticData statisticData = finishEvent.getStatisticData();
                WXEnvironment.isApkDebugable();
                // On a normal path, the HTTP code replaces the download-failed preset, so a 500 is
                // reported as statusCode "500", not the Weex error code.
                mWXResponse.statusCode = String.valueOf(finishEvent.getHttpCode());

                byte[] bs = mByteArrayOutputStream.toByteArray();

                //小组件网络请求得到数据
                if (finishEvent.getHttpCode() == 200) {
                    // The body is attached only for a 200. A 404 gets a fixed message, and any
                    // other code gets the network description, the code and a JSON dump of the
                    // response so far.
                    mWXResponse.originalData = bs;
                    if (statisticData != null) {
                        //记录下网络类型
                        mWXResponse.extendParams.put("connectionType", statisticData.connectionType);
                        //记录下网络请求的时间
                        mWXResponse.extendParams.put("pureNetworkTime",statisticData.oneWayTime_ANet);
                        //查看如果网络类型为cache类型 再次设置一下
                        if ("cache".equals(statisticData.connectionType)){
                            //记录缓存类型的请求
                            mWXResponse.extendParams.put("requestType","cache");
                            mWXResponse.extendParams.put("cacheType","netCache");
                        }
                    }
                    //计算整个的网络请求消耗的时间
                    long actualNetworkTime = System.currentTimeMillis() - mStartRequestTime;

                    //主动计算的整个网络请求的消耗的时间的记录。
                    mWXResponse.extendParams.put("actualNetworkTime",actualNetworkTime);

                } else if (finishEvent.getHttpCode() == 404){
                    mWXResponse.errorCode = String.valueOf(finishEvent.getHttpCode());
                    mWXResponse.errorMsg = "404 NOT FOUND!";
                } else {
                    mWXResponse.errorCode = String.valueOf(finishEvent.getHttpCode());
                    mWXResponse.errorMsg = "networkMsg==" + finishEvent.getDesc() + "|" +
                            "networkErrorCode==" + finishEvent.getHttpCode()+ "|" +
                            "mWXResponse==" + JSONObject.toJSONString(mWXResponse);
                }
                if (mNetworkTracker != null) {
                    mNetworkTracker.onFinished(bs);
                }
                // Prefetch hit statistics are recorded only on this non-degraded path.
                PrefetchStatisticsTracker.trackPrefetchCacheHitRatio(mUrl, finishEvent);
            }

            // The header lookup is exact, so only the key "1688-weex-cache" with first value
            // "true" turns on weex-cache processing.
            List<String> headerFields = null;
            if (finishEvent.getHttpCode() == 200) {
                headerFields = mHeader.get("1688-weex-cache");
            }
            String weexCache = null;
            if (headerFields != null && headerFields.size() > 0) {
                weexCache = headerFields.get(0);
            }
            boolean fetchWXCacheEnable = false;
            if (weexCache != null && "true".equals(weexCache)) {
                fetchWXCacheEnable = true;
            }

            boolean wx_seed = false;
            //是否开启wx_seed的拉去模式
            if(mParams != null && mParams.get("wh_seed") != null) {
                // Boolean.valueOf accepts "true" in any letter case, so "TRUE" also enables seed
                // mode; any other value, including "yes", leaves it off.
                if(Boolean.valueOf(mParams.get("wh_seed")).booleanValue()) {
                    wx_seed = true;
                }
            }

            if(fetchWXCacheEnable || wx_seed) {
                // AliPageLoader receives the raw body and the caller is notified from its
                // callback. A success replaces the body with the generated template and may attach
                // the page config, while a failure marks the response as degraded. The caller's
                // onHttpFinish is called only through this callback.
                AliPageLoader.getInstance().processWeexCache(mUrl, mWXResponse.originalData, new AliPageLoader.IPageLoaderCallback() {
                    @Override
                    public void onFinished(String template, PageConfigDO pageDO) {
                        //模板解析、包解析结束，生成新的template。
                        mWXResponse.extendParams.put("connectionType","weex-cache");
                        if(pageDO != null) {
                            mWXResponse.extendParams.put("pageDo",pageDO);
                        }
                        mWXResponse.originalData = template.getBytes();
                        mOnHttpListener.onHttpFinish(mWXResponse);
                    }

                    @Override
                    public void onFailed() {
                        // Both statusCode and errorCode get the content-type error code, which is
                        // the same marker used for a bad Content-Type.
                        mWXResponse.statusCode = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode();
                        mWXResponse.errorCode = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode();
                        mWXResponse.errorMsg = "process weex cache failed, degradeToH5";
                        mOnHttpListener.onHttpFinish(mWXResponse);

                    }
                });
            } else {
                mOnHttpListener.onHttpFinish(mWXResponse);
            }

            // The stream is closed after the listener has been called; a close failure is logged
            // and, if tracked, reported to the tracker.
            if (mByteArrayOutputStream != null) {
                try {
                    mByteArrayOutputStream.close();
                    mByteArrayOutputStream = null;
                } catch (IOException e) {
                    WXLogUtils.e(TAG, WXLogUtils.getStackTrace(e));
                    if (mNetworkTracker != null) {
                        mNetworkTracker.onFailed(e.toString());
                    }
                }
            }
        }

        /**
         * True when the URL contains either of two fixed error-page paths; such pages are never
         * put in the memory cache.
         */
        private boolean isMatchErrorUrl(String url){
            return url.contains("err.tmall.com/error") || url.contains("err.taobao.com/error");
        }

        /**
         * A null event is ignored. Otherwise the chunk is appended, and the listener receives the
         * running total of bytes received, not the size of this chunk.
         */
        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object o) {
            WXLogUtils.d(TAG, "into--[onDataReceived]");
            if (progressEvent == null) {
                return;
            }
            if (mNetworkTracker != null) {
                mNetworkTracker.onDataReceived(progressEvent);
            }
            long dataLen = progressEvent.getSize();
            WXLogUtils.d(TAG, "into--[onDataReceived] dataLen:" + dataLen);
            mByteArrayOutputStream.write(progressEvent.getBytedata(), 0, progressEvent.getSize());
            mOnHttpListener.onHttpResponseProgress(mByteArrayOutputStream.size());
        }

        /**
         * Stores the headers, replacing null with an empty map, forwards them to the listener, and
         * in debuggable builds merges the interceptor's statistics for this URL with extendParams
         * for the tracker. It always returns true.
         */
        @Override
        public boolean onResponseCode(int code, Map<String, List<String>> headers, Object o) {
            WXLogUtils.d(TAG, "into--[onResponseCode] code:" + code);
            if (headers == null) {
                headers = new HashMap<String, List<String>>();
            }
            mHeader = headers;
            mOnHttpListener.onHeadersReceived(code, headers);
            if (mNetworkTracker != null) {
                mNetworkTracker.onResponseCode(code, headers);

                if (mNetworkTracker instanceof NetworkTracker) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    if (mDebugInterceptor != null) {
                        // getRecord removes the entry, so each URL's statistics are read only
                        // once.
                        Map<String, Object> record = mDebugInterceptor.getRecord(mUrl);
                        if (record != null) {
                            map.putAll(record);
                        }
                    }
                    // extendParams is added after the interceptor record, so a key found in both
                    // keeps the extendParams value.
                    map.putAll(mWXResponse.extendParams);
                    mNetworkTracker.onStatisticDataReceived(map);
                }
            }
            //weex 资源
            if (mUrl.contains("wh_weex=true") && headers != null) {
                String contentTypeHeader;
                // The check tries only "Content-Type" or, if that key is absent, "content-type";
                // any other spelling leaves contentType null, which counts as not JavaScript.
                if(!headers.containsKey("Content-Type")) {
                    contentTypeHeader = "content-type";
                } else {
                    contentTypeHeader = "Content-Type";
                }

                List<String> contentTypeHeaders = headers.get(contentTypeHeader);
                String contentType = null;
                if (contentTypeHeaders != null){
                    // The list is turned into text such as "[application/javascript;
                    // charset=utf-8]", so a substring test finds the type even with parameters or
                    // brackets around it.
                    contentType = contentTypeHeaders.toString();
                }

                boolean isLegalResponse = !TextUtils.isEmpty(contentType) &&
                        (contentType.contains("application/javascript") || contentType.contains("application/x-javascript"));
                // Any wh_weex=true response whose type is neither JavaScript type is marked with
                // the degrade code and message "degradeToH5", which sends onHttpFinish down its
                // degrade branch.
                if (!isLegalResponse) {
                    mWXResponse.statusCode = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode();
                    mWXResponse.errorCode = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode();
                    mWXResponse.errorMsg = "degradeToH5";
                }

                WXLogUtils.d(TAG, "Content-Type:" + contentType);
                WXLogUtils.d(TAG, "URL:" + mUrl);
            }
            return true;
        }
    }

    /**
     * APK debug模式注入Interceptor
     */
    static class DebugInterceptor implements Interceptor {
        /**
         * Maps each request URL to its statistics. An entry is created by record, filled in by the
         * wrapped onResponseCode, and removed by getRecord. record and getRecord synchronize on
         * this instance.
         */
        private Map<String, Map<String, Object>> mStatistics;

        public DebugInterceptor() {
            mStatistics = new HashMap<String, Map<String, Object>>();
        }

        public synchronized void record(String url) {
            mStatistics.put(url, new HashMap<String, Object>());
        }

        public synchronized Map<String, Object> getRecord(String url) {
            return mStatistics.remove(url);
        }

        /**
         * Only requests carrying the header f-refer=weex get a wrapped callback; every other
         * request goes on unchanged.
         */
        @Override
        public Future intercept(final Chain chain) {
            anet.channel.request.Request request = chain.request();
            Callback callback = chain.callback();
            if ("weex".equals(chain.request().getHeaders().get("f-refer"))) {
                callback = new Callback() {

                    @Override
                    public void onResponseCode(int code, Map<String, List<String>> map) {
                        // Statistics are collected before the response code is delivered
                        // downstream. The map is read here under the lock that record and
                        // getRecord use.
                        Map<String, Object> statistics;
                        synchronized (DebugInterceptor.this) {
                            statistics = mStatistics.get(chain.request().getUrlString());
                        }
                        // Statistics are copied only if assembleRequest recorded this URL
                        // beforehand; the lookup uses the request's URL string, which must match
                        // the URL that was recorded.
                        if (statistics != null) {
                            statistics.put("bizId", chain.request().rs.bizId);
                            statistics.put("cacheTime", chain.request().rs.cacheTime);
                            statistics.put("firstDataTime", chain.request().rs.firstDataTime);
                            statistics.put("host", chain.request().rs.host);
                            statistics.put("ip", chain.request().rs.ip);
                            statistics.put("isDNS", chain.request().rs.isDNS);
                            statistics.put("isProxy", chain.request().rs.isProxy);
                            statistics.put("isSSL", chain.request().rs.isSSL);
                            statistics.put("msg", chain.request().rs.msg);
                            statistics.put("netType", chain.request().rs.netType);
                            statistics.put("oneWayTime", chain.request().rs.oneWayTime);
                            statistics.put("port", chain.request().rs.port);
                            statistics.put("protocolType", chain.request().rs.protocolType);
                            statistics.put("proxyType", chain.request().rs.proxyType);
                            statistics.put("recDataSize", chain.request().rs.recDataSize);
                            statistics.put("recDataTime", chain.request().rs.recDataTime);
                            statistics.put("sendBeforeTime", chain.request().rs.sendBeforeTime);
                            statistics.put("sendDataSize", chain.request().rs.sendDataSize);
                            statistics.put("sendDataTime", chain.request().rs.sendDataTime);
                            statistics.put("serverRT", chain.request().rs.serverRT);
                            statistics.put("statusCode", chain.request().rs.statusCode);
                            statistics.put("url", chain.request().rs.url);
                            statistics.put("waitingTime", chain.request().rs.waitingTime);
                            statistics.put("start", chain.request().rs.start);
                        }
                        // The original callback always gets the response code after the statistics
                        // are stored; data and finish events are forwarded unchanged.
                        chain.callback().onResponseCode(code, map);
                    }

                    @Override
                    public void onDataReceiveSize(int i, int i1, ByteArray byteArray) {
                        chain.callback().onDataReceiveSize(i, i1, byteArray);
                    }

                    @Override
                    public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                        chain.callback().onFinish(defaultFinishEvent);
                    }

                };
            }
            return chain.proceed(request, callback);
        }
    }

    /**
     * Builds an Accept-Language style string from the first system locale (API 24 and above) or
     * the default locale. For zh-CN it gives "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3", and for en-GB
     * it gives "en-GB,en;q=0.8,en-US;q=0.5,en;q=0.3". If anything throws, the zh-CN string is
     * returned.
     */
    private String getLanguageString(){
        try{
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }

            String defaultLanguage = locale.getLanguage() + "-" + locale.getCountry();
            if (locale.getLanguage().equals("zh")) {
                defaultLanguage = defaultLanguage
                        + ",zh;q=0.8"
                        +",en-US;q=0.5,en;q=0.3";
            }else{
                defaultLanguage = defaultLanguage
                        +","+ locale.getLanguage()
                        +";q=0.8"
                        +",en-US;q=0.5,en;q=0.3";
            }
            return defaultLanguage;
        }catch (Exception e){
            return "zh-CN,zh;q=0.8"
                    +",en-US;q=0.5,en;q=0.3";
        }
    }

    /**
     * Converts a WXRequest into a network-library request: every paramMap entry becomes a header,
     * a null or empty method defaults to GET, and there are two retries. The connect timeout is
     * copied from timeoutMs.
     */
    private Request assembleRequest(WXRequest r, WXResponse response) {
        WXLogUtils.d(TAG, "into--[assembleRequest]");
        Request request = new RequestImpl(r.url);
        request.setBizId(4102);

        if (r.paramMap != null) {
            for (String key : r.paramMap.keySet()) {
                request.addHeader(key, r.paramMap.get(key));
            }
        }
        // setting heraders
        request.addHeader("f-refer", "weex");
        // setting method
        String method = r.method;
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        request.setMethod(method);
        request.setCharset("UTF-8");
        request.setRetryTime(2);// request fail and retry time
        request.setConnectTimeout(r.timeoutMs);// setting connect timeout
        if (!TextUtils.isEmpty(r.body)) {
            // An empty or null body sends no body entry; otherwise the body is encoded with
            // String.getBytes(), which uses the platform default charset.
            request.setBodyEntry(new ByteArrayEntry(r.body.getBytes()));
        }

        // The record is created before the request is sent, so DebugInterceptor has a map to fill
        // when the response code arrives.
        if (WXEnvironment.isApkDebugable() && mDebugInterceptor != null) {
            mDebugInterceptor.record(r.url);
        }
        return request;
    }

    /**
     * Reads a key from the network config group; if there is no config adapter, it returns null
     * rather than defaultValue.
     */
    public static String getConfig(String key,String defaultValue){
        IConfigAdapter mConfigAdapter = AliWeex.getInstance().getConfigAdapter();
        if (mConfigAdapter != null){
            return mConfigAdapter.getConfig(WX_NETWORK_ORANGE_GROUP, key, defaultValue);
        }
        return null;
    }
}
