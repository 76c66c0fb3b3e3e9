/*
 * Starts a page-data mtop request for qualifying H5 pages as soon as their URL is known, and
 * caches the raw response per request so the page can pick it up later, waiting briefly if it has
 * not arrived. submitPage builds an H5PreloadRequest from the URL, and submitPreloadRequest
 * registers an empty CacheBean before sending. The callbacks fill that bean or drop it, releasing
 * its latch either way, and getPreloadDataAsync reads the bean and removes it. Lookup goes through
 * the map's equals and hashCode, so the reader must pass a request equal to the one built in
 * submitPage.
 */
package com.alibaba.wireless.container.zenlarex.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.performance.PerformanceDataFetcher;
import com.alibaba.wireless.container.zenlarex.preload.request.H5PreloadRequest;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * 离线包请求管理类
 */
public class H5PreloadRequestManager {
    private static final String TAG = "H5PreloadRequestManager";
    /**
     * Cache entries are keyed by request object and live from submission until read or failure.
     */
    private ConcurrentHashMap<H5PreloadRequest, CacheBean> mCache = new ConcurrentHashMap<>(5);
    private static H5PreloadRequestManager instance;

    public static H5PreloadRequestManager getInstance() {
        if (instance == null) {
            synchronized (H5PreloadRequestManager.class) {
                if (instance == null) {
                    instance = new H5PreloadRequestManager();
                }
            }
        }
        return instance;
    }

    private H5PreloadRequestManager() { }

    public void submitPage(Uri uri) {
        if (uri == null) {
            return;
        }
        // Pages that force client-side rendering are skipped, and only pages with wh_pha set to a
        // true value are preloaded.
        if (uri.getBooleanQueryParameter("force_client_ssr", false)) {
            return;
        }
        if (!uri.getBooleanQueryParameter("wh_pha", false)) {
            return;
        }
        String tdSceneName = "tdScene";
        // A non-empty tdScene switches to the product API and adds buildPlatform to params.
        boolean isTdScene = !TextUtils.isEmpty(uri.getQueryParameter(tdSceneName));
        H5PreloadRequest h5PreloadRequest = new H5PreloadRequest();
        h5PreloadRequest.API_NAME = isTdScene ? "mtop.alibaba.cbu.wireless.uniform.product.getpagedata" :
                "mtop.alibaba.cbu.wireless.uniform.render.getpagedata";
        h5PreloadRequest.VERSION = "1.0";
        h5PreloadRequest.put("isGray", String.valueOf(Global.isGray()));

        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "wap");
        if (isTdScene) {
            String buildPlatformParam = "buildPlatform";
            String buildPlatformValue = "pegasus";
            params.put(buildPlatformParam, buildPlatformValue);
        }
        // params is kept as a map here and serialized to JSON text only when the request is sent.
        h5PreloadRequest.put("params", params);

        h5PreloadRequest.put("url", uri.toString());

        submitPreloadRequest(h5PreloadRequest);
    }

    /**
     * mtop 请求
     */
    private void submitPreloadRequest(final H5PreloadRequest h5PreloadRequest) {
        final long requestTime = System.currentTimeMillis();
        // The bean is registered before sending, so a reader arriving before the response finds it
        // and waits on its latch instead of returning "".
        mCache.put(h5PreloadRequest, new CacheBean());

        MtopRequest request = new MtopRequest();
        request.setApiName(h5PreloadRequest.API_NAME);
        request.setVersion(h5PreloadRequest.VERSION);
        request.setNeedEcode(h5PreloadRequest.NEED_ECODE);

        Map<String, String> param = new HashMap<>();
        param.put("isGray", String.valueOf(Global.isGray()));
        // Only isGray, params and url reach the request body; with no tdScene, params is sent as
        // {"platform":"wap"}.
        param.put("params", JSON.toJSONString(h5PreloadRequest.get("params")));
        param.put("url", (String) h5PreloadRequest.get("url"));
        request.setData(ReflectUtil.convertMapToDataStr(param));

        final MtopBusiness business = MtopBusiness.build(Mtop.instance(Mtop.Id.INNER, AppUtil.getApplication()), request);
        business.ttid(AppUtil.getTTID());
        business.registerListener(new IRemoteBaseListener() { // 注册回调
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Log.d(TAG, "pure mtop error");
                // On failure the bean is removed and its latch released, so a waiting reader wakes
                // at once rather than after the full two seconds.
                CacheBean failedBean = mCache.remove(h5PreloadRequest);
                if (failedBean != null) {
                    failedBean.latch.countDown();
                }
            }

            @Override
            public void onSuccess(int iCode, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                try {
                    CacheBean cacheBean = mCache.get(h5PreloadRequest);
                    if (cacheBean != null) {
                        // The bean stays in the cache after the result is set, until
                        // getPreloadDataAsync removes it.
                        cacheBean.setResult(new String(mtopResponse.getBytedata()), System.currentTimeMillis());
                    }
                    String url = (String) h5PreloadRequest.get("url");
                    // Records the time from submission to response, in milliseconds, under a page
                    // name derived from the URL.
                    String pageName = "Page_" + CamelCaseUtil.urlToCamelCase(url);
                    String key = "tsp_whpha_protocol_data_load";
                    long cost = System.currentTimeMillis() - requestTime;
                    PerformanceDataFetcher.getInstance().putPerformanceData(pageName, key, cost + "");
                    Log.d(TAG, "request enqueue!! cost " + cost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                Log.d(TAG, "pure mtop error");
                CacheBean failedBean = mCache.remove(h5PreloadRequest);
                if (failedBean != null) {
                    failedBean.latch.countDown();
                }
            }
        }).startRequest(POJOResponse.class);
    }

    public String getPreloadDataAsync(H5PreloadRequest h5PreloadRequest) {
        if (h5PreloadRequest != null && mCache.get(h5PreloadRequest) != null) {
            // A result that has already arrived is returned at once, and its entry is removed so
            // it is served only once.
            if (!TextUtils.isEmpty(mCache.get(h5PreloadRequest).result)) {
                Log.d(TAG, "get cache result success");
                return mCache.remove(h5PreloadRequest).result;
            } else {
                try {
                    long s = System.currentTimeMillis();
                    Log.d(TAG, "wait result from mtop");
                    // Waits at most two seconds, then removes the entry and returns whatever
                    // result it holds; the exception path returns "".
                    mCache.get(h5PreloadRequest).latch.await(2L, TimeUnit.SECONDS);
                    String result = mCache.remove(h5PreloadRequest).result;
                    long e = System.currentTimeMillis();
                    Log.d(TAG, "get result cost time :" + (e - s));
                    return result;
                } catch (Exception e) {
                    Log.d(TAG, "request time out");
                }
            }
        }
        return "";
    }

    /**
     * 缓存数据bean
     */
    public static class CacheBean {
        public String result;   //原始结果
        public CountDownLatch latch = new CountDownLatch(1);
        /**
         * Set together with result to the time the response arrived.
         */
        public long timeStamp;

        private CacheBean() { }

        public void setResult(String result, long timeStamp) {
            this.result = result;
            this.timeStamp = timeStamp;
            latch.countDown();
        }
    }
}
