/*
 * Issues asynchronous API calls for an offer detail page: the main offer data, comments, suggested
 * offers, a seller online check and two kinds of recommendation. Each method fills a request
 * object, hands it to AliApiProxy with the matching response class, and turns the NetResult into a
 * DataFetchCallBack onSucess or onFail, or passes a V5RequestListener2 straight through. Most
 * listeners post their callbacks through Handler_, while fetchData calls them directly inside
 * onDataArrive. Only reqChtRecommemd shares state: successful results go into the static sMemCache
 * under a key built from its five arguments with a 60 000 ms lifetime, and later calls look there
 * before sending a request.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.cache.MemCache;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentsRequest;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentsResponse;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentsResponseData;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.OfferSuggestRequest;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.OfferSuggestResponse;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.OfferSuggestResponseData;
import com.alibaba.wireless.event.handler.ww.WWMtopRequest;
import com.alibaba.wireless.event.handler.ww.WWMtopResponse;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;

public class OfferDataFetch {
    /**
     * Created lazily on the first successful cht recommendation; until then it stays null and
     * reqChtRecommemd skips the cache lookup entirely.
     */
    private static MemCache<SameStoreRecommendResponseData.SlaveOffer> sMemCache;

    /**
     * Loads the main offer data for offerId, adding sk as a URL parameter when given. Invalid ids
     * fail at once without a network call; otherwise, when callBack is set, one of onFail or
     * onSucess follows the response, invoked inside onDataArrive rather than posted through
     * Handler_.
     */
    public static void fetchData(String offerId, String sk, final DataFetchCallBack<OfferDetailData> callBack) {

        if (TextUtils.isEmpty(offerId)) {
            if (callBack != null) {
                callBack.onFail();
            }
            return;
        }

        // The parsed value is discarded; the call only checks that offerId is a decimal long, so
        // "123" passes while "12a" or a 20-digit id that overflows long throws and ends in onFail.
        try {
            Long.valueOf(offerId);
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail();
            }
            return;
        }

        OfferDetailRequest request = new OfferDetailRequest();
        request.setOfferId(offerId);
        if (!TextUtils.isEmpty(sk)) {
            // For sk "abc" the request carries "sk=abc"; an empty or null sk leaves urlParam
            // unset.
            request.setUrlParam("sk=" + sk);
        }
        AliApiProxy.getApiProxy().asyncApiCall(request, OfferDetailDataResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (Global.isDebug()) {
                    Log.i("OfferDataFetch", "onDataArrive");
                }
                // Only the exact error code "SUCCESS" counts as success; any other value,
                // including null, goes to onFail.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    if (callBack != null) {
                        callBack.onFail();
                    }
                } else {
                    if (netResult == null || netResult.getData() == null) {
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    } else {
                        // getData holds the OfferDetailDataResponse decoded from the response
                        // class passed to asyncApiCall; its own getData is the actual payload.
                        OfferDetailData data = ((OfferDetailDataResponse) netResult.getData()).getData();
                        if (data == null || callBack == null) {
                            if (callBack != null) {
                                callBack.onFail();
                            }
                        } else {
                            // Attaches the raw response bytes from netResult to the parsed object
                            // before handing it to the callback.
                            data.setOriginalData(netResult.bytedata);
                            callBack.onSucess(data);
                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        }, null);
    }

    /**
     * 宝贝评论
     */
    public static void allComments(long offerIdL, long receiveUserId, int starLevel,
                                   int hasContent, String catype, int index, int size,
                                   V5RequestListener2<OfferCommentsResponseData> listener) {
        // Maps the arguments one to one onto the request: hasContent becomes HaveContent, catype
        // becomes BizType, index the page and size the page size. The listener receives the result
        // directly, with no filtering or thread switch in this method.
        OfferCommentsRequest offerComments = new OfferCommentsRequest();
        offerComments.setItemId(offerIdL);
        offerComments.setReceiveUserId(receiveUserId);
        offerComments.setStarLevel(starLevel);
        offerComments.setHaveContent(hasContent);
        offerComments.setBizType(catype);
        offerComments.setPage(index);
        offerComments.setPageSize(size);

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(offerComments, OfferCommentsResponse.class, listener);
    }

    /**
     * 商品推荐
     */
    public static void offerSuggest(long offerIdL, V5RequestListener2<OfferSuggestResponseData> listener) {
        // The numeric id is sent as a string, so 123L becomes "123".
        OfferSuggestRequest offerSuggest = new OfferSuggestRequest();
        offerSuggest.setOfferId("" + offerIdL);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(offerSuggest, OfferSuggestResponse.class, listener);
    }

    /**
     * Checks a user's online status by uid. A null callBack drops the result; otherwise onSucess
     * gets the WWStatusCheckResult, while a non-SUCCESS code, a missing response or a null result
     * each become onFail, all posted through Handler_.
     */
    public static void checkWangwangOnline(String uid, final DataFetchCallBack<WWStatusCheckResult> callBack) {
        WWMtopRequest request = new WWMtopRequest();
        request.setUid(uid);
        // The site value is fixed for every call and cannot be chosen by callers.
        request.setSite("cnalichn");
        AliApiProxy proxy = new AliApiProxy();

        proxy.asyncApiCall(request, WWMtopResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (callBack == null) {
                    return;
                }
                Handler_ instance = Handler_.getInstance();
                if (!"SUCCESS".equals(netResult.errCode)) {
                    instance.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail();
                        }
                    });
                } else {
                    if (netResult.getData() != null) {
                        final WWStatusCheckResult res = (WWStatusCheckResult) ((WWMtopResponse) netResult.getData()).getData();
                        if (res != null) {
                            instance.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSucess(res);
                                }
                            });
                        } else {
                            instance.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFail();
                                }
                            });
                        }
                    } else {
                        instance.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFail();
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * 获取同店铺商品推荐
     */
    public static void reqSameStoreRecommemd(String offerId, String memberId, String categoryId, String version,
                                             final DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer> callBack) {
        // Same as the six-argument form with no sk, which is passed on as null.
        reqSameStoreRecommemd(offerId, memberId, categoryId, version, null, callBack);
    }

    /**
     * 获取同店铺商品推荐; only a successful result that carries a slave offer reaches onSucess,
     * anything else is reported by onFail, both on the main thread.
     */
    public static void reqSameStoreRecommemd(String offerId, String memberId, String categoryId, String version, String sk,
                                             final DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer> callBack) {
        SameStoreRecomemdRequest request = new SameStoreRecomemdRequest();
        request.setOfferId(offerId);
        request.setSellerMemberId(memberId);
        request.setPostCategoryId(categoryId);
        request.setVersion(version);
        request.setSk(sk);

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, SameStoreRecommendResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (callBack == null) {
                    return;
                }
                Handler_ handler = Handler_.getInstance();
                // Folds the first two failure checks into one value: res is null when the code is
                // not SUCCESS or the response has no data, so a single condition below decides the
                // outcome.
                final SameStoreRecommendResponseData res = "SUCCESS".equals(netResult.errCode) && netResult.getData() != null
                        ? ((SameStoreRecommendResponse) netResult.getData()).getData() : null;
                // A response that arrived but has no resultModel, has resultModel.success false,
                // or has no slaveOfferModel is reported exactly like a network failure.
                if (res != null && res.resultModel != null && res.resultModel.success && res.slaveOfferModel != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSucess(res.slaveOfferModel);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail();
                        }
                    });
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * 请求cht推荐信息
     */
    public static void reqChtRecommemd(final String offerId, final String sellerId, final String categoryId, final String version,
                                       final String bizScene, final DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer> callBack) {
        // A cache hit calls onSucess right away on the caller's thread and sends no request. The
        // key is built from the same five values used when storing, so any difference in them,
        // including null versus empty string, is a miss.
        if (sMemCache != null) {
            SameStoreRecommendResponseData.SlaveOffer slaveOffer = sMemCache.getCache(getCacheKey(offerId, sellerId, categoryId, version, bizScene));
            if (slaveOffer != null) {
                callBack.onSucess(slaveOffer);
                return;
            }
        }

        ChtRecommendRequest request = new ChtRecommendRequest();
        request.setOfferId(offerId);
        request.setSellerMemberId(sellerId);

        request.setPostCategoryId(categoryId);
        request.setBizScene(bizScene);

        // An empty or null version leaves the request's own version value untouched.
        if (!TextUtils.isEmpty(version)) {
            request.setVERSION(version);
        }

        // Marks the request as a cht request through its extra parameters; this flag is what sets
        // it apart from reqSameStoreRecommemd, which decodes into the same response class.
        ChtRecommendRequest.ExtraParams params = new ChtRecommendRequest.ExtraParams();
        params.isCht = true;
        request.extraParams = params;
        AliApiProxy proxy = new AliApiProxy();

        NetDataListener listener = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Because this return comes before the caching step, results are cached only when
                // there is a callback to deliver them to.
                if (callBack == null) {
                    return;
                }
                Handler_ instance = Handler_.getInstance();
                if (!"SUCCESS".equals(netResult.errCode)) {
                    instance.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail();
                        }
                    });
                } else {
                    if (netResult.getData() != null) {
                        final SameStoreRecommendResponseData res = ((SameStoreRecommendResponse) netResult.getData()).getData();
                        // Same success test as reqSameStoreRecommemd: SUCCESS code, non-null data,
                        // resultModel.success true and a slave offer present.
                        if (res != null && res.resultModel != null && res.resultModel.success && res.slaveOfferModel != null) {
                            //缓存完整数据
                            if (sMemCache == null) {
                                sMemCache = MemCache.getInstance();
                            }
                            // Stores only the slave offer, with a lifetime of 60 * 1000 = 60 000
                            // ms, under the key rebuilt from the captured final arguments so it
                            // matches the earlier lookup.
                            sMemCache.cacheData(getCacheKey(offerId, sellerId, categoryId, version, bizScene),
                                    res.slaveOfferModel, 60 * 1000L);

                            instance.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSucess(res.slaveOfferModel);
                                }
                            });
                        } else {
                            instance.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFail();
                                }
                            });
                        }
                    } else {
                        instance.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFail();
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        };

        // Reached only after a cache miss; nothing deduplicates requests, so overlapping calls
        // with the same key each go to the network.
        proxy.asyncApiCall(request, SameStoreRecommendResponse.class, listener);
    }

    // Joins the parts into one key, each followed by "|".
    private static String getCacheKey(String... args) {
        // Returns null for no arguments. A null part is appended as the text "null", so ("1",
        // null, "v") gives "1|null|v|".
        if (args == null || args.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (String s : args) {
            builder.append(s);
            builder.append("|");
        }

        return builder.toString();
    }
}
