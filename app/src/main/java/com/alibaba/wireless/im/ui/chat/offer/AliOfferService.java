/*
 * Turns an offer id into a Goods card for chat, keeping results in a shared LRU cache and sending
 * at most one network request per id at a time. listGoods checks the network and the id, answers
 * from the cache when it can, and otherwise, under the lock, either adds the callback to an
 * existing wait set or starts the request. When the response arrives, a named card is cached and
 * each waiting callback gets onSuccess; any other response gives each one onError with EXPIRED.
 * listGoodsFromCache and listGoodsAsync check the cache on the caller's thread and, on a miss, run
 * listGoods on the thread pool.
 */
package com.alibaba.wireless.im.ui.chat.offer;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.wangwang.mtop.OfferModelUrlToCardResponse;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModelUrlToCard;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.MsgLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AliOfferService implements IGoodService {
    /**
     * Offer detail page prefix returned by getBaseUrl; the offer id is appended after offerId=.
     */
    public static String BASEURL = "http://detail.m.1688.com/page/index.htm?offerId=";
    /**
     * Error code sent to every waiting callback when the response carries no usable card.
     */
    public static final int EXPIRED = 1001;

    public static String getOldOfferUrl(String itemId) {
        return "http://m.1688.com/offer/" + itemId + ".html";
    }

    /**
     * Static, so every instance shares it; it keeps at most 50 cards and evicts the least recently
     * used. The in-flight bookkeeping below is per instance.
     */
    private static LruCache<String, Goods> goodsCache = new LruCache<>(50);
    /**
     * Ids with a request in flight; it and the callback map are only touched while holding lock.
     */
    private Set<String> requestingIds = new HashSet<>(8);
    private Map<String, Set<RequestCallback>> requestCallbackMap = new HashMap<>(8);
    private final Object lock = new Object();
    @Override
    public String getBaseUrl() {
        return BASEURL;
    }

    @Override
    public void listGoods(final String itemId, final RequestCallback callback) {
        if (!NetworkUtil.isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(-1, "Network is not available!");
            }
            return;
        }
        // Only digit strings pass, so "123a" is rejected here even though listGoodsAsync lets it
        // through.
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
        } else {
            synchronized (lock) {
                // A request for this id is already running, so this caller just waits for its
                // result and no second request goes out.
                if (requestingIds.contains(itemId)) {
                    cacheRequestCallback(itemId, callback);
                    return;
                } else {
                    // The set is created even for a null callback, as with the background fetch
                    // from listGoodsFromCache.
                    cacheRequestCallback(itemId, callback);
                    requestingIds.add(itemId);
                }
            }
        }
        RequestService.RequestOfferInfo(itemId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.data instanceof OfferModelUrlToCardResponse) {
                    OfferModelUrlToCardResponse response = (OfferModelUrlToCardResponse) netResult.data;
                    OfferModelUrlToCard modelUrlToCard = response.getData();
                    if (modelUrlToCard != null && !TextUtils.isEmpty(modelUrlToCard.name)) {
                        Goods goods = new Goods();
                        goods.id = itemId;
                        goods.isRequested = true;
                        goods.title = modelUrlToCard.name;
                        goods.pic_url = modelUrlToCard.picUrl;
                        goods.price = modelUrlToCard.price;
                        goods.shopName = "商品";
                        // Cached before the waiters are released, so a caller arriving after the
                        // lock is dropped finds the card instead of starting a new request.
                        goodsCache.put(itemId, goods);

                        synchronized (lock) {
                            // Removing the waiters and the in-flight mark in one locked step means
                            // a later call either hits the cache or starts a fresh request.
                            // Callbacks run while the lock is held, so other threads entering
                            // listGoods wait until they return.
                            Set<RequestCallback> requestCallbackSet = requestCallbackMap.remove(itemId);
                            requestingIds.remove(itemId);
                            if (requestCallbackSet != null) {
                                Iterator<RequestCallback> iterator = requestCallbackSet.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().onSuccess(goods);
                                }
                                requestCallbackSet.clear();
                            }
                        }
                        return;
                    } else {
                        MsgLog.e("Mtop", "31009", netResult != null ? netResult.toString() : "", "");
                    }
                } else {
                    MsgLog.e("Mtop", "31009", netResult != null ? netResult.toString() : "", "");
                }
                // Reached when the data is not an OfferModelUrlToCardResponse or the card has no
                // name; clearing the in-flight mark lets a later call try again.
                synchronized (lock) {
                    Set<RequestCallback> requestCallbackSet = requestCallbackMap.remove(itemId);
                    requestingIds.remove(itemId);
                    if (requestCallbackSet != null) {
                        Iterator<RequestCallback> iterator = requestCallbackSet.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().onError(EXPIRED, "");
                        }
                        requestCallbackSet.clear();
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    @Override
    public Goods listGoodsFromCache(final String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }
        // On a miss the caller gets null at once; the background fetch has no callback, so its
        // result only shows up in the cache for a later call.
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

    @Override
    public void listGoodsAsync(final String itemId, final RequestCallback callback) {
        // Only emptiness is checked here; a non-numeric id is rejected by listGoods on the pool
        // thread, through the same callback.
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

    /**
     * Must be called while holding lock. Because the set is a HashSet, the same callback added
     * twice for one id is called only once.
     */
    private void cacheRequestCallback(String offerId, RequestCallback callback) {
        Set<RequestCallback> requestCallbackSet = requestCallbackMap.get(offerId);
        if (requestCallbackSet == null) {
            requestCallbackSet = new HashSet<>(4);
            requestCallbackMap.put(offerId, requestCallbackSet);
        }
        if (callback != null) {
            requestCallbackSet.add(callback);
        }
    }
}
