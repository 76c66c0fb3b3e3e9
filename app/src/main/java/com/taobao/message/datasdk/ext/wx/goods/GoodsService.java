/*
 * Fetches product details for an item id through an mtop detail request, turns the response into a
 * Goods object and hands it to callbacks. Results go into a static LRU cache shared by all
 * instances, so repeat lookups skip the network. Concurrent lookups for the same id are merged:
 * requestingIds and requestCallbackMap, guarded by lock, hold the in-flight ids and their waiting
 * callbacks. The listener's success or error path removes both entries and notifies every waiter
 * once. listGoodsAsync and listGoodsFromCache answer from the cache when they can and otherwise
 * run listGoods on the thread pool.
 */
package com.taobao.message.datasdk.ext.wx.goods;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.remote.DetailProtectionItem;
import com.taobao.message.datasdk.ext.wx.goods.remote.DynamicDetailValue;
import com.taobao.message.datasdk.ext.wx.goods.remote.MtopTaobaoDetailGetdetailRequest;
import com.taobao.message.datasdk.ext.wx.goods.remote.MtopTaobaoDetailGetdetailResponse;
import com.taobao.message.datasdk.ext.wx.goods.remote.MtopTaobaoDetailGetdetailResponseData;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 商品相关服务。
 */

public class GoodsService implements IGoodService {
    /**
     * Code passed to every waiting callback when the response has no item but its trade section
     * carries a non-empty redirectUrl, reported as "商品已下架" (item delisted).
     */
    public static final int EXPIRED = 1001;
    /**
     * Passed to setBizId on each request. Because it is a public mutable static, a change affects
     * later requests from every instance.
     */
    public static int BIZ_ID = 72;
    /**
     * Static, so all instances share it. Keyed by the requested item id and capped at 50 entries;
     * the least recently used entry is evicted first.
     */
    private static LruCache<String, Goods> goodsCache = new LruCache<>(50);
    /**
     * 请求类型：详情
     */
    private static final int REQ_TYPE_DETAIL = 0;
    /**
     * Ids with a request in flight. It is read and changed only inside synchronized (lock).
     */
    private Set<String> requestingIds = new HashSet<>(8);
    /**
     * Callbacks waiting on each in-flight id. A Set means the same callback object registered
     * twice is notified once.
     */
    private Map<String, Set<RequestCallback>> requestCallbackMap = new HashMap<>(8);
    private final Object lock = new Object();

    /**
     * Callers hold lock. The set is created even for a null callback, so the listener always finds
     * an entry to remove, even if it is empty.
     */
    private void cacheRequestCallback(String itemId, RequestCallback v2Callback) {
        Set<RequestCallback> requestCallbacks = requestCallbackMap.get(itemId);
        if (requestCallbacks == null) {
            requestCallbacks = new HashSet<>(4);
            requestCallbackMap.put(itemId, requestCallbacks);
        }
        if (v2Callback != null) {
            requestCallbacks.add(v2Callback);
        }
    }

    @Override
    public void listGoods(final String itemId, final RequestCallback callback) {
        // The network check runs before the cache check, so an offline call fails even when the
        // item is cached.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(-1, "Network is not available!");
            }
            return;
        }
        // Only non-empty digit strings are accepted; "123abc" or "" gets onError(-1, ...).
        if (TextUtils.isEmpty(itemId) || !TextUtils.isDigitsOnly(itemId)) {
            if (callback != null) {
                callback.onError(-1, "itemId(" + itemId + ")is null or wrong!");
            }
            return;
        }
        if (goodsCache.get(itemId) != null) {
            if (callback != null) {
                callback.onSuccess(goodsCache.get(itemId));
            }
            return;
        }
        // If a request for this id is already running, the callback only joins the waiting set and
        // the running request's listener will notify it. Two calls for "123" therefore cause one
        // network request and two callbacks.
        synchronized (lock) {
            if (requestingIds.contains(itemId)) {
                cacheRequestCallback(itemId, callback);
                return;
            }
            cacheRequestCallback(itemId, callback);
            requestingIds.add(itemId);
        }

        // Asks for detail version "3.1.8" with extra params {"footprint":"1"}.
        MtopTaobaoDetailGetdetailRequest mtopTaobaoDetailGetdetailRequest = new MtopTaobaoDetailGetdetailRequest();
        mtopTaobaoDetailGetdetailRequest.setItemNumId(itemId);
        mtopTaobaoDetailGetdetailRequest.setDetail_v("3.1.8");
        JSONObject exParamsJson = new JSONObject();
        exParamsJson.put("footprint", "1");
        mtopTaobaoDetailGetdetailRequest.setExParams(exParamsJson.toJSONString());
        // If reading the TTID fails, the error is logged and the request goes out without it.
        try {
            mtopTaobaoDetailGetdetailRequest.setTtid(Env.getTTID());
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e("GoodsService", "getTTID is null");
        }

        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int request, final MtopResponse response, final BaseOutDo pojo, final Object o) {
                // Parsing runs on the thread pool instead of the thread that delivered the
                // response.
                if (pojo != null && pojo instanceof MtopTaobaoDetailGetdetailResponse) {
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                        @Override
                        public void execute() {
                            MtopTaobaoDetailGetdetailResponseData data = ((MtopTaobaoDetailGetdetailResponse) pojo).getData();
                            // Without an item, a non-empty trade.redirectUrl means the item is
                            // delisted, and all waiters get EXPIRED. Any other empty result has
                            // "Data Empty" appended to its message and goes through onError, so
                            // waiters get -1.
                            if (data.getItem() == null) {
                                //查询下架商品
                                if (response.getDataJsonObject() != null) {
                                    org.json.JSONObject tradeJson = response.getDataJsonObject().optJSONObject("trade");
                                    if (tradeJson != null && !TextUtils.isEmpty(tradeJson.optString("redirectUrl"))) {
                                        MessageLog.e("GoodsService", "response " + String.valueOf(response) + " error");
                                        synchronized (lock) {
                                            Set<RequestCallback> callbackSet = requestCallbackMap.remove(itemId);
                                            requestingIds.remove(itemId);
                                            if (callbackSet != null) {
                                                for (RequestCallback callback : callbackSet) {
                                                    callback.onError(EXPIRED, "商品已下架");
                                                }
                                                callbackSet.clear();
                                            }
                                        }
                                        return;
                                    }
                                }

                                response.setRetMsg(response.getRetMsg() + "Data Empty");
                                onError(request, response, o);
                                return;
                            }
                            // Fields are filled from the optional dynamic data in apiStack[0] when
                            // present; otherwise only the price comes from data.getPrice().
                            Goods goods = new Goods();
                            goods.title = data.getItem().title;
                            boolean isUndetermined = false;
                            if (data.getApiStack() != null && data.getApiStack().length > 0 && !TextUtils.isEmpty(data.getApiStack()[0].getValue())) {
                                // apiStack[0].value holds a JSON string that fastjson parses into
                                // DynamicDetailValue. The current price comes from
                                // price.price.priceText, and extraPrices[0] supplies extraPrice
                                // and lineThrough.
                                DynamicDetailValue dynamicDetailValue = JSON.parseObject(data.getApiStack()[0].getValue(), DynamicDetailValue.class);
                                if (dynamicDetailValue != null && dynamicDetailValue.getPrice() != null && dynamicDetailValue.getPrice().price != null &&
                                        !TextUtils.isEmpty(dynamicDetailValue.getPrice().price.priceText)) {
                                    goods.price = dynamicDetailValue.getPrice().price.priceText;
                                }
                                if (dynamicDetailValue != null && dynamicDetailValue.getPrice() != null && dynamicDetailValue.getPrice().extraPrices != null
                                        && dynamicDetailValue.getPrice().extraPrices.length > 0 && dynamicDetailValue.getPrice().extraPrices[0] != null) {
                                    goods.extraPrice = dynamicDetailValue.getPrice().extraPrices[0].priceText;
                                    goods.lineThrough = dynamicDetailValue.getPrice().extraPrices[0].lineThrough;
                                }
                                // 解析所有字段，封装到一个商品对象中
                                if (dynamicDetailValue.getItem() != null && !TextUtils.isEmpty(dynamicDetailValue.getItem().sellCount)) {
                                    // sellCount is copied only when non-empty, so otherwise it
                                    // keeps the Goods default.
                                    goods.sellCount = dynamicDetailValue.getItem().sellCount;

                                }

                                if (dynamicDetailValue.getConsumerProtection() != null) {
                                    try {
                                        // params is a ';'-separated list of key:value entries, and
                                        // the value under key 175 is a comma-separated list of
                                        // service ids. For "12:a;175:3,7", param_175 is "3,7", and
                                        // the titles of protection items with serviceId "3" or "7"
                                        // become noWorryTags.
                                        String params = dynamicDetailValue.getConsumerProtection().params;
                                        String param_175 = null;
                                        // contains("175:") is only a pre-filter that also matches
                                        // keys like "1175". The loop then compares the exact key,
                                        // and an entry without ':' makes substring throw into the
                                        // catch below, leaving noWorryTags unset.
                                        if (params != null && params.contains("175:")) {
                                            String[] paramArray = params.split(";");
                                            for (String param : paramArray) {
                                                int pos = param.indexOf(":");
                                                if ("175".equalsIgnoreCase(param.substring(0, pos))) {
                                                    param_175 = param.substring(pos + 1);
                                                    break;
                                                }
                                            }
                                        }
                                        if (param_175 != null) {
                                            ArrayList<String> list = new ArrayList<String>();
                                            List<String> protectedItemIds = Arrays.asList(param_175.split(","));
                                            DetailProtectionItem[] detailProtectionItems = dynamicDetailValue.getConsumerProtection().items;
                                            for (DetailProtectionItem detailProtectionItem : detailProtectionItems) {
                                                if (protectedItemIds.contains(detailProtectionItem.serviceId)) {
                                                    list.add(detailProtectionItem.title);
                                                }
                                            }
                                            goods.noWorryTags = list;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The tmallHousePrice feature flag marks the price as
                                // undetermined.
                                if (dynamicDetailValue.getFeature() != null && dynamicDetailValue.getFeature().tmallHousePrice) {
                                    isUndetermined = true;
                                }
                                // bonus, promotion items and the floatView list are copied as raw
                                // fastjson objects, each only when its key is present.
                                if (dynamicDetailValue.getResource() != null && dynamicDetailValue.getResource().containsKey("bonus")) {
                                    goods.bonus = dynamicDetailValue.getResource().getJSONObject("bonus");
                                }
                                if (dynamicDetailValue.getPriceSectionData() != null && dynamicDetailValue.getPriceSectionData().containsKey("promotion")) {
                                    goods.promotionItems = dynamicDetailValue.getPriceSectionData().getJSONObject("promotion").getJSONArray("items");
                                }
                                if (dynamicDetailValue.getResource() != null && dynamicDetailValue.getResource().containsKey("floatView")) {
                                    goods.floatViewList = dynamicDetailValue.getResource().getJSONObject("floatView").getJSONArray("list");
                                }
                            } else {
                                // Without dynamic data the price falls back to data.getPrice(), or
                                // to an empty string when that has no text.
                                if (data.getPrice() != null && !TextUtils.isEmpty(data.getPrice().priceText)) {
                                    goods.price = data.getPrice().priceText;
                                } else {
                                    goods.price = "";
                                }
                            }
                            // The first image serves as both pic_url and imageUrl.
                            if (data.getItem().images != null && data.getItem().images.length > 0) {
                                goods.pic_url = data.getItem().images[0];
                                goods.imageUrl = data.getItem().images[0];
                            }
                            if (data.getRate() != null) {
                                goods.keywords = data.getRate().getJSONArray("keywords");
                            }
                            // id and itemId both take the item id from the response, while the
                            // cache key below is the id that was requested.
                            goods.id = data.getItem().itemId;
                            goods.itemId = data.getItem().itemId;
                            goods.isRequested = true;
                            goods.isUndetermined = isUndetermined;
                            goods.shopName = data.getSeller().shopName;
                            // The cache is filled before waiters are released, so a call arriving
                            // after this point gets a cache hit instead of joining the set.
                            goodsCache.put(itemId, goods);

                            // The callbacks and the in-flight mark are removed in the same locked
                            // step, so a later lookup starts cleanly. The callbacks run on this
                            // pool thread while lock is held.
                            synchronized (lock) {
                                Set<RequestCallback> callbackSet = requestCallbackMap.remove(itemId);
                                requestingIds.remove(itemId);
                                if (callbackSet != null) {
                                    for (RequestCallback callback : callbackSet) {
                                        callback.onSuccess(goods);
                                    }
                                    callbackSet.clear();
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(int request, MtopResponse response, Object o) {
                MessageLog.e("GoodsService", "response " + String.valueOf(response) + " error");
                synchronized (lock) {
                    Set<RequestCallback> callbackSet = requestCallbackMap.remove(itemId);
                    requestingIds.remove(itemId);
                    if (callbackSet != null) {
                        for (RequestCallback callback : callbackSet) {
                            callback.onError(-1, "");
                        }
                        callbackSet.clear();
                    }
                }
            }

            @Override
            public void onSystemError(int request, MtopResponse response, Object o) {
                MessageLog.e("GoodsService", "response " + String.valueOf(response) + " error");
                synchronized (lock) {
                    Set<RequestCallback> callbackSet = requestCallbackMap.remove(itemId);
                    requestingIds.remove(itemId);
                    if (callbackSet != null) {
                        for (RequestCallback callback : callbackSet) {
                            callback.onError(-1, "");
                        }
                        callbackSet.clear();
                    }
                }
            }
        };

        // Builds the request with login UI enabled. REQ_TYPE_DETAIL is the request code the
        // listener methods receive as their first argument.
        RemoteBusiness remoteBusiness = CMRemoteBusiness.build(Env.getApplication(), mtopTaobaoDetailGetdetailRequest, Env.getTTID()).registeListener(listener).showLoginUI(true);
        remoteBusiness.reqContext(null).setBizId(BIZ_ID);
        remoteBusiness.startRequest(REQ_TYPE_DETAIL, MtopTaobaoDetailGetdetailResponse.class);
    }

    @Override
    public void listGoodsAsync(final String itemId, final RequestCallback callback) {
        // Only emptiness is checked here; non-digit ids and the network check are handled by
        // listGoods on the pool thread. A cache hit calls back at once on the caller's thread,
        // while every other outcome arrives on a pool thread.
        if (TextUtils.isEmpty(itemId)) {
            if (callback != null) {
                callback.onError(-1, "itemId(" + itemId + ")is null or wrong!");
            }
            return;
        }
        if (goodsCache.get(itemId) != null) {
            if (callback != null) {
                callback.onSuccess(goodsCache.get(itemId));
            }
        } else {
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    listGoods(itemId, callback);
                }
            });
        }
    }

    @Override
    public String getBaseUrl() {
        // Item page prefix ending in "id=", so an item id can be appended directly.
        return "http://item.taobao.com/item.htm?id=";
    }

    @Nullable
    @Override
    public Goods listGoodsFromCache(final String itemId) {
        // Returns the cached Goods or null and never waits. On a miss it starts a background fetch
        // with no callback to fill the cache, so a later call for the same id may hit.
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }
        if (goodsCache.get(itemId) != null) {
            return goodsCache.get(itemId);
        } else {
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    listGoods(itemId, null);
                }
            });
        }
        return null;
    }
}
