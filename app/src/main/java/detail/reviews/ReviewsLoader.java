/*
 * Requests one page of an item's reviews from the network service and turns a review that has
 * images into a list of ReviewsItem entries, one per image, which goes to the callback.
 * loadReviewsPage builds and sends the request. Its listener then calls onSuccess with the output
 * of parseReviews, calls onNoMore, or calls loadReviewsPage again with a query from
 * createPageParams and retry raised by one. The chain of requests ends when a response has images,
 * has a remarkFlag of "3", fails one of the checks, or arrives with retry equal to 20.
 */
package detail.reviews;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.commonlightoff.request.IReviewsLightOffCallback;
import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsItem;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.taobao.android.pelrito.PelriToEngine;

import java.util.ArrayList;

import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsParams;
import service.ServiceLocator;

public final class ReviewsLoader {
    /**
     * When InstrumentAPI.support reports an id as supported, the method holding that id passes its
     * arguments to this hook and returns the hook's result instead of running its own body. The
     * ids run from "1" to "5", and id "4" covers only the URL step inside parseReviews.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Does nothing when the query, its tag, or the callback is null, and the callback then gets no
     * reply. The retry count covers pages skipped in a row.
     */
    public static void loadReviewsPage(final ReviewsQuery query, final IReviewsLightOffCallback callback, final int retry) {
        // On this path no request is sent, so this call itself never reaches the callback.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{query, callback, Integer.valueOf(retry)});
        } else if (query != null && query.tag != null && callback != null) {
            final ReviewsParams reviewsTag = query.tag;
            MtopApi rateItemListV2Params = new MtopApi();
            rateItemListV2Params.API_NAME = "mtop.1688.trade.service.mtoprateservice.queryitemratedlistv2";
            rateItemListV2Params.VERSION = "1.0";
            rateItemListV2Params.NEED_SESSION = false;
            rateItemListV2Params.NEED_ECODE = false;
            rateItemListV2Params.put("tagType", reviewsTag.tagType);
            rateItemListV2Params.put("tagName", reviewsTag.tagName);
            rateItemListV2Params.put("loginId", reviewsTag.loginId);
            rateItemListV2Params.put("itemId", query.itemId);
            rateItemListV2Params.put("pageSize", query.pageSize);
            // page goes out as a boxed Integer, while pageSize is sent as the string held in the
            // query.
            rateItemListV2Params.put("page", Integer.valueOf(query.pageIndex));
            rateItemListV2Params.put("scene", query.scene);
            // asynConnect is given a listener and the result arrives in onDataArrive. query,
            // callback, retry and reviewsTag are final so the anonymous listener can capture them
            // for use there.
            ServiceLocator.get(NetService.class).asynConnect(new NetRequest(rateItemListV2Params, MtopResponseData.class), new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onProgress(String key, int cur, int total) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, key, Integer.valueOf(cur), Integer.valueOf(total)});
                    }
                }

                // Pages without images are skipped, up to 20 further requests
                @Override
                public final void onDataArrive(NetResult netResult) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                    } else if ("SUCCESS".equals(netResult.errCode)) {
                        Object data = netResult.getData();
                        // Each nested check that fails, whether a wrong data type, a non-array
                        // model, an empty array or a null first element, ends the chain with
                        // onNoMore.
                        if (data instanceof MtopResponseData) {
                            Object model = ((MtopResponseData) data).getModel();
                            if (model instanceof JSONArray) {
                                JSONArray returnArray = (JSONArray) model;
                                if (!returnArray.isEmpty()) {
                                    // Only the first element of the returned array is examined.
                                    // pageSize is "1" on follow-up requests.
                                    JSONObject returnItem = returnArray.getJSONObject(0);
                                    if (returnItem != null) {
                                        JSONArray images = returnItem.getJSONArray("images");
                                        if (images != null) {
                                            callback.onSuccess(ReviewsLoader.parseReviews(returnItem, query));
                                        } else if (TextUtils.equals("3", returnItem.getString("remarkFlag"))) {
                                            callback.onNoMore();
                                        } else if (retry == 20) {
                                            callback.onNoMore();
                                        } else {
                                            // Requests pageIndex + 1 with a page size of "1". The
                                            // original pageSize and scene from the query are not
                                            // carried forward.
                                            ReviewsLoader.loadReviewsPage(ReviewsLoader.createPageParams(reviewsTag, query.pageIndex, query.itemId), callback, retry + 1);
                                        }
                                    } else {
                                        callback.onNoMore();
                                    }
                                } else {
                                    callback.onNoMore();
                                }
                            } else {
                                callback.onNoMore();
                            }
                        } else {
                            callback.onNoMore();
                        }
                    } else {
                        callback.onNoMore();
                    }
                }
            });
        }
    }

    // Builds the query for the page following the given index
    public static ReviewsQuery createPageParams(ReviewsParams reviewsTag, int pageIndex, String itemId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ReviewsQuery) $surgeonFlag.surgeon$dispatch("2", new Object[]{reviewsTag, Integer.valueOf(pageIndex), itemId});
        }
        ReviewsQuery result = new ReviewsQuery();
        result.tag = reviewsTag;
        // The returned query points at the next page, so a pageIndex of 4 gives a query for page
        // 5.
        result.pageIndex = pageIndex + 1;
        result.pageSize = "1";
        // With no tag, the scene falls back to "item". loadReviewsPage never reaches this path
        // because it returns early on a null tag.
        if (reviewsTag != null) {
            result.scene = reviewsTag.scene;
        } else {
            result.scene = "item";
        }
        result.itemId = itemId;
        return result;
    }

    /**
     * Builds one ReviewsItem for each non-null entry in images. Null entries are skipped, so the
     * list can be shorter than images or empty, and onDataArrive still passes an empty list to
     * onSuccess.
     */
    public static ArrayList parseReviews(JSONObject item, ReviewsQuery query) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ArrayList) $surgeonFlag.surgeon$dispatch("3", new Object[]{item, query});
        }
        // images must be non-null here. onDataArrive only calls this after checking for that.
        JSONArray images = item.getJSONArray("images");
        ArrayList result = new ArrayList();
        for (int i = 0; i < images.size(); i++) {
            JSONObject imageObj = images.getJSONObject(i);
            if (imageObj != null) {
                ReviewsItem reviewItem = new ReviewsItem();
                // Each item records the page it came from, taken from the query that fetched it.
                reviewItem.pageIndex = query.pageIndex;
                String url = imageObj.getString("url");
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    url = (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{url});
                } else if (TextUtils.isEmpty(url)) {
                    url = "";
                } else if (!url.startsWith("http")) {
                    url = "https:" + url;
                }
                reviewItem.mediaUrl = url;
                reviewItem.itemId = query.itemId;
                // Every item shares the same review JSON object, so changing it affects all items
                // from that review.
                reviewItem.reviewsData = item;
                result.add(reviewItem);
            }
        }
        return result;
    }

    /**
     * Returns the engine held by the RocPelritoManager singleton. No other method here calls it.
     */
    public static PelriToEngine getPelriToEngine2() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (PelriToEngine) $surgeonFlag.surgeon$dispatch("5", new Object[0]);
        }
        return RocPelritoManager.getInstance().getPelriToEngine();
    }
}
