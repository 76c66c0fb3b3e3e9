/*
 * Builds the layout-protocol gateway request for search pages, serves non-"search" scenes from an
 * in-memory cache, tags "search" scene responses with a prefetch cache key, and reports how long
 * each network fetch took. getMtopRequestData packs options and URL query values into one JSON
 * string, which getDataFromCache, setPrefetchPageCacheKey and genCacheKey later re-parse from the
 * request object. The two fields startTime and endTime are shared between getDataFromNet and
 * onResponse, so the timing only means something when a fetch stamps startTime before its response
 * arrives.
 */
package com.alibaba.wireless.search.dynamic.repertory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.search.dynamic.track.SearchTracker;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliSettings;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchLayoutProtocolRepertory extends LayoutProtocolRepertory {

    public static final int SEARCH_DATA_APOLLO_ID = 11001;
    private long startTime;
    private long endTime;

    static {
        ReportUtil.addClassCallTime(-1556355400);
    }

    @Override
    protected IMTOPDataObject getMtopRequestData() {
        SearchLayoutProtocolRequestData data = new SearchLayoutProtocolRequestData();
        Map<String, Object> params = new HashMap<String, Object>();

        // Options go in first and URL query values second, so a URL key overrides an option with
        // the same name; for example, option sceneName=a with URL sceneName=b sends b.
        if (options != null && options.size() > 0) {
            params.putAll(options);
        }

        Map<String, String> uriParams = LayoutProtocolUrlParse.parse(url);
        if (uriParams != null && uriParams.size() > 0) {
            params.putAll(uriParams);
        }

        // A missing sceneName throws only in debug builds; release builds log it and still send
        // the request.
        if (!params.containsKey("sceneName")) {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }

        data.setIsGray(AliSettings.TAO_SDK_DEBUG);
        // The gray flag is carried twice, on the request object and inside the JSON params, so
        // both readers see the same value.
        params.put("isGray", AliSettings.TAO_SDK_DEBUG);
        data.setApolloId(SEARCH_DATA_APOLLO_ID);
        data.setParams(JSON.toJSONString(params));

        return data;
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        // Assumes the request object is a SearchLayoutProtocolRequestData; the scene name is read
        // back out of its serialized params.
        String sceneName = JSON.parseObject(((SearchLayoutProtocolRequestData) request.getRequestDO()).getParams()).getString("sceneName");
        // The "search" scene never reads from this cache; it gets a prefetch key in
        // setPrefetchPageCacheKey instead.
        if ("search".equals(sceneName)) {
            return null;
        }
        String cacheKey = genCacheKey(request);
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        Object cache = MemCache.getInstance().getCache(cacheKey);
        // Only String entries count as hits; they are deserialized into a LayoutProtocolDO, and
        // anything else is treated as a miss.
        if (cache instanceof String) {
            Log.d("cacheKey", "hit ----" + cacheKey);
            return JSON.parseObject((String) cache, LayoutProtocolDO.class);
        } else {
            Log.d("cacheKey", "miss ----" + cacheKey);
            return null;
        }
    }

    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse response) {
        String sceneName = JSON.parseObject(((SearchLayoutProtocolRequestData) request.getRequestDO()).getParams()).getString("sceneName");
        // This is the counterpart of the cache check above: only the "search" scene gets a key
        // attached, and only when the response carries data.
        if (!"search".equals(sceneName)) {
            return;
        }
        if (response == null || response.getData() == null) {
            return;
        }
        String cacheKey = genCacheKey(request);
        Log.d("cacheKey", "set ----" + cacheKey);
        response.getData().setPrefetchPageDataCacheKey(cacheKey);
    }

    /**
     * Hashes sid, page layout type and the "request" object into one key, so the same query for
     * the same user and layout maps to the same entry.
     */
    private String genCacheKey(NetRequest request) {
        Object requestDO = request.getRequestDO();
        if (requestDO instanceof SearchLayoutProtocolRequestData) {
            JSONObject paramObj = JSON.parseObject(((SearchLayoutProtocolRequestData) requestDO).getParams());
            String pageLayoutType = paramObj.getString("pageLayoutType");
            JSONObject reqObj = paramObj.getJSONObject("request");
            // The map-center coordinates are dropped, so requests that differ only in location
            // share a key.
            if (reqObj.containsKey("centerLati")) {
                reqObj.remove("centerLati");
            }
            if (reqObj.containsKey("centerLongi")) {
                reqObj.remove("centerLongi");
            }
            String params = JSON.toJSONString(reqObj);
            StringBuilder sb = new StringBuilder();
            // Each prefix is added only when non-empty. For sid "s1", layout "list" and request
            // {"q":"x"}, the hashed text is s1|list|{"q":"x"}; with no login it is list|{"q":"x"}.
            if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                sb.append(LoginStorage.getInstance().getSid());
                sb.append("|");
            }
            if (!TextUtils.isEmpty(pageLayoutType)) {
                sb.append(pageLayoutType);
                sb.append("|");
            }
            sb.append(params);
            return MD5.getNewMD5(sb.toString());
        }
        // Any other request type yields an empty key, which getDataFromCache treats as a miss.
        return "";
    }

    @Override
    protected void getDataFromNet(NetRequest request) {
        super.getDataFromNet(request);
        // This stamp is what onResponse subtracts from to get the fetch duration.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResponse(final LayoutProtocolResponse response) {
        endTime = System.currentTimeMillis();
        final long consume = endTime - startTime;
        // Resetting to zero clears the stamp once it has been used.
        startTime = 0;
        super.onResponse(response);

        // Reporting runs off the calling thread after the parent has handled the response. The
        // scene name comes from the URL first, then from options, and is sent as an empty string
        // if neither has it.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("consume", String.valueOf(consume));
                params.put("url", url);
                Map<String, String> uriParams = LayoutProtocolUrlParse.parse(url);
                Object sceneName = uriParams != null ? uriParams.get("sceneName") : null;
                if (sceneName == null && options != null) {
                    sceneName = options.get("sceneName");
                }
                params.put("sceneName", sceneName == null ? "" : String.valueOf(sceneName));
                UTLog.customEvent("search_get_layout", params);

                SearchTracker.getInstance().handleResult(options, response);
            }
        });
    }
}
