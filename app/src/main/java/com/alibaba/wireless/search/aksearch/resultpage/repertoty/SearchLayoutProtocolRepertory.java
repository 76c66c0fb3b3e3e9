/*
 * Builds the search result page's layout-protocol request, sends it over mtop and routes the
 * outcome into the inherited repertory callbacks. getMtopRequestData merges options and the url's
 * query parameters into one JSON params string and adds fixed search fields. For scenes other than
 * "search", getDataFromCache parses a cached layout from MemCache under a key built by
 * genCacheKey; otherwise getDataFromNet and fetch issue the call. A valid response is stamped with
 * a prefetch cache key and passed to onResponse. Issued requests and stamped keys are kept so
 * onDestroy can cancel the requests and evict the keys.
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import mtopsdk.mtop.util.ReflectUtil;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.event.SubscribeSearchViewEvent;
import com.alibaba.wireless.search.aksearch.resultpage.strategy.NavigationStrategyFactory;
import com.alibaba.wireless.search.aksearch.util.FetchManager;
import com.alibaba.wireless.search.aksearch.util.PageLifecycleManager;
import com.alibaba.wireless.search.dynamic.track.SearchTracker;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class SearchLayoutProtocolRepertory extends LayoutProtocolRepertory {
    /**
     * startTime is set at the end of fetch and reset to 0 in onResponse; consume is the elapsed
     * milliseconds computed in onSuccess and reported to the monitor and the UT event.
     */
    private long startTime;
    private long consume;

    /**
     * Holds every MtopBusiness that fetch starts so onDestroy can cancel those not yet canceled;
     * entries are never removed when a request finishes.
     */
    private final List<MtopBusiness> mMtopRequestList = new ArrayList<>();
    /**
     * Keys stamped on "search" responses; onDestroy removes each from MemCache and then empties
     * the set, and the set keeps a repeated key only once.
     */
    private final Set<String> mCacheKeySet = new HashSet<>();
    private LayoutProtocolDO mCachedLayoutProtocolDO = null;

    /**
     * Merge order decides which value wins: options first, then the url's query parameters
     * overwrite equal keys, then the fixed keys overwrite both; for example options sceneName=a
     * with url sceneName=b sends b. A missing sceneName is only logged in release builds and
     * throws CTRuntimeException when Global.isDebug() is true.
     */
    @Override
    protected IMTOPDataObject getMtopRequestData() {
        SearchLayoutProtocolRequestData data = new SearchLayoutProtocolRequestData();
        Map<String, String> params = new HashMap<>();
        if (options != null && !options.isEmpty()) {
            params.putAll((Map) options);
        }
        // spanContext is dropped after options are copied, but a url parameter with that name is
        // still added by the next merge.
        params.remove("spanContext");
        Map<String, String> p2 = LayoutProtocolUrlParse.parse(url);
        if (!p2.isEmpty()) {
            params.putAll(p2);
        }

        if (!params.containsKey("sceneName")) {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        // The gray flag is sent twice, as a string inside params and as the isGray field of the
        // data object.
        params.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));
        params.put("pageLifecycleId", PageLifecycleManager.getPageLifecycleId());

        params.put("searchScene", "app");

        params.put("interfaceName", "searchMainInterface");

        data.setIsGray(AliSettings.TAO_SDK_DEBUG);
        data.setParams(JSON.toJSONString(params));

        return data;
    }

    /**
     * Parses the params string back from the request object to read sceneName, so the request
     * object must be a SearchLayoutProtocolRequestData. The "search" scene always returns null,
     * which sends it to the network.
     */
    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        SearchLayoutProtocolRequestData data = (SearchLayoutProtocolRequestData) request.getRequestDO();
        JSONObject object = JSON.parseObject(data.getParams());
        String sceneName = object.getString("sceneName");
        if ("search".equals(sceneName)) {
            return null;
        } else {
            String key = genCacheKey(request);
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            // Only a String value counts as a hit and is parsed into a fresh LayoutProtocolDO on
            // each call; a missing value or any other type is a miss and yields null.
            Object o = MemCache.getInstance().getCache(key);
            if (o instanceof String) {
                Log.d("cacheKey", "hit");
                mCachedLayoutProtocolDO = JSON.parseObject((String) o, LayoutProtocolDO.class);
                return mCachedLayoutProtocolDO;
            } else {
                Log.d("cacheKey", "miss");
            }

            return null;
        }
    }

    /**
     * Acts only for sceneName "search" with non-null response data. It stores the key on the data
     * as its prefetch page cache key and records it for eviction in onDestroy. Called from
     * onSuccess after validation and before onResponse.
     */
    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse ret) {
        SearchLayoutProtocolRequestData data = (SearchLayoutProtocolRequestData) request.getRequestDO();
        JSONObject object = JSON.parseObject(data.getParams());
        String sceneName = object.getString("sceneName");
        if (!"search".equals(sceneName)) {
            return;
        }

        if (ret != null && ret.getData() != null) {
            String key = genCacheKey(request);
            Log.d("cacheKey", "set");
            ret.getData().setPrefetchPageDataCacheKey(key);
            mCacheKeySet.add(key);
        }
    }

    /**
     * Key is [sid|][pageLayoutType|][tabCode|] followed by the JSON of the params "request" object
     * without centerLati and centerLongi. For example sid "s1", no pageLayoutType, tabCode "all"
     * and request {"q":"x","centerLati":"1"} give s1|all|{"q":"x"}. A request object of another
     * type yields "", which getDataFromCache treats as no cache.
     */
    private String genCacheKey(NetRequest request) {
        StringBuilder sb = new StringBuilder();
        Object o = request.getRequestDO();
        if (o instanceof SearchLayoutProtocolRequestData) {
            SearchLayoutProtocolRequestData data = (SearchLayoutProtocolRequestData) o;
            JSONObject paramsJson = JSON.parseObject(data.getParams());
            String tabCode = paramsJson.getString("tabCode");
            String pageLayoutType = paramsJson.getString("pageLayoutType");
            JSONObject innerObj = paramsJson.getJSONObject("request");
            // Removing the coordinates makes the same query at different locations share one key;
            // only this freshly parsed copy changes, not the stored params string.
            innerObj.remove("centerLati");
            innerObj.remove("centerLongi");
            String data2 = JSON.toJSONString(innerObj);

            // The login session id prefix keeps keys apart per session; no prefix is added when it
            // is empty.
            if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                sb.append(LoginStorage.getInstance().getSid());
                sb.append("|");
            }
            if (!TextUtils.isEmpty(pageLayoutType)) {
                sb.append(pageLayoutType);
                sb.append("|");
            }
            if (!TextUtils.isEmpty(tabCode)) {
                sb.append(tabCode);
                sb.append("|");
            }
            sb.append(data2);
            return sb.toString();
        }
        return "";
    }

    /**
     * Records the fetch-start metric before the request is built and sent.
     */
    @Override
    protected void getDataFromNet(NetRequest request) {
        SearchConfig.getInstance().getSearchMonitorImp().trackMainInterfaceFetchStart();
        fetch(request);
    }

    private void fetch(NetRequest request) {
        // Copies the field into a final local so the anonymous listener can report against it.
        final String url = this.url;
        if (request.getRequestDO() instanceof SearchLayoutProtocolRequestData) {
            SearchLayoutProtocolRequestData mtopRequestData = (SearchLayoutProtocolRequestData) request.getRequestDO();
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(mtopRequestData.getAPI_NAME());
            mtopRequest.setVersion(mtopRequestData.getVERSION());
            mtopRequest.setNeedEcode(false);
            // API name and version come from the data object, and the whole data object is turned
            // into the request's data string.
            mtopRequest.setData(ReflectUtil.convertMapToDataStr(mtopRequestData));
            Mtop mtop = Mtop.instance("INNER", AppUtil.getApplication());
            MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopRequest);
            mtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    // System errors and plain errors both clear FilterManager.sIsLoading, report
                    // the failure to FetchManager and call onFail.
                    FilterManager.sIsLoading.set(false);
                    FetchManager.getDataFromNetFailed(url, mtopResponse);
                    onFail();
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    // Success needs non-null output data, a 200 response code and the
                    // SearchLayoutProtocolResponse type; each failing branch reports to
                    // FetchManager, tracks a failed protocol fetch with consume and calls onFail.
                    SearchConfig.getInstance().getSearchMonitorImp().trackMainInterfaceFetchEnd(mtopResponse, baseOutDo);
                    consume = System.currentTimeMillis() - startTime;
                    if (baseOutDo != null && baseOutDo.getData() != null && mtopResponse.getResponseCode() == 200) {
                        if (baseOutDo instanceof SearchLayoutProtocolResponse) {
                            SearchLayoutProtocolResponse layoutProtocolResponse = (SearchLayoutProtocolResponse) baseOutDo;

                            // The subscribe event is posted before the navigation check, so it
                            // fires even when a navigation strategy takes over the response.
                            processSubscribeData(layoutProtocolResponse);

                            // When the strategy returns true the listener returns at once, calling
                            // neither onResponse nor onFail.
                            if (NavigationStrategyFactory.getStrategy(mtopResponse).execute(mtopResponse, layoutProtocolResponse)) {
                                return;
                            }
                            // Valid responses are marked succeeded, stamped with a cache key
                            // before onResponse sees them, then delivered.
                            if (validateLayoutProtocol(layoutProtocolResponse)) {
                                FetchManager.getDataFromNetSucceed(url, mtopResponse);
                                setPrefetchPageCacheKey(request, layoutProtocolResponse);
                                onResponse(layoutProtocolResponse);
                            } else {
                                FetchManager.getDataFromNetFailed(url, mtopResponse);
                                CybertronConfig.getCybertMonitor().trackFetchProtocol(
                                        "search", false, consume);
                                onFail();
                            }
                        } else {
                            FetchManager.getDataFromNetFailed(url, mtopResponse);
                            CybertronConfig.getCybertMonitor().trackFetchProtocol("search", false, consume);
                            onFail();
                        }
                    } else {
                        FetchManager.getDataFromNetFailed(url, mtopResponse);
                        CybertronConfig.getCybertMonitor().trackFetchProtocol("search", false, consume);
                        onFail();
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    FilterManager.sIsLoading.set(false);
                    FetchManager.getDataFromNetFailed(url, mtopResponse);
                    onFail();
                }
            }).startRequest(SearchLayoutProtocolResponse.class);
            // Kept for cancellation in onDestroy.
            mMtopRequestList.add(mtopBusiness);
        }

        // onStart and the timer run even when the request object is not the search type and no
        // request was sent.
        onStart();
        startTime = System.currentTimeMillis();
    }

    /**
     * Tracks the successful fetch with consume, clears startTime and lets the base class deliver
     * the response. The UT event and SearchTracker then run on a background thread, reading
     * consume and url when the task runs, with sceneName always sent as "".
     */
    @Override
    protected void onResponse(final LayoutProtocolResponse response) {
        CybertronConfig.getCybertMonitor().trackFetchProtocol("search", true, consume);
        startTime = 0;
        super.onResponse(response);
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("consume", String.valueOf(consume));
                map.put("url", url);
                map.put("sceneName", "");
                UTLog.customEvent("search_get_layout", map);
                SearchTracker.getInstance().handleResult(options, response);
            }
        });
    }

    /**
     * Cancels each tracked request that is not already canceled, evicts every non-empty recorded
     * key from MemCache and empties the key set; the request list itself is not cleared.
     */
    public void onDestroy() {
        for (MtopBusiness mtopBusiness : mMtopRequestList) {
            if (!mtopBusiness.isTaskCanceled()) {
                mtopBusiness.cancelRequest();
            }
        }

        for (String key : mCacheKeySet) {
            if (!TextUtils.isEmpty(key)) {
                MemCache.getInstance().removeCache(key);
            }
        }
        mCacheKeySet.clear();
    }

    /**
     * Reads subscribeState and isSubscribeShow from buttons.subscribeButtonModel and posts them as
     * a SubscribeSearchViewEvent on the default EventBus; either value is null when its key is
     * absent. No event is posted when buttons or the model are missing, and any exception, such as
     * a failed cast of the data, is swallowed so the response handling continues.
     */
    private void processSubscribeData(SearchLayoutProtocolResponse layoutProtocolResponse) {
        try {
            SearchLayoutProtocolResponse.LayoutProtocolDOSearch layoutProtocolDO =
                    (SearchLayoutProtocolResponse.LayoutProtocolDOSearch) layoutProtocolResponse.getData();
            JSONObject buttons = layoutProtocolDO.getButtons();
            if (buttons == null) {
                return;
            }
            JSONObject subscribeButtonModel = buttons.getJSONObject("subscribeButtonModel");
            if (subscribeButtonModel == null) {
                return;
            }
            String subscribeState = subscribeButtonModel.getString("subscribeState");
            String isSubscribeShow = subscribeButtonModel.getString("isSubscribeShow");
            EventBus.getDefault().post(new SubscribeSearchViewEvent(isSubscribeShow, subscribeState));
        } catch (Exception e) {
            // ignore
        }
    }
}
