/*
 * Fetches an item's rated reviews over mtop, one page at a time, and turns the first entry's
 * images into ReviewsItem objects for a callback. queryItemRated sends the request through
 * NetService. On a successful response it delivers parsed images, or signals no more data, or
 * builds the next page's params with buildItemRatedRequestParams and calls itself again with a
 * higher cycle counter. parseImages and wrapMediaUrl shape each image entry. getDXEngine
 * separately returns the PelriToEngine held by RocPelritoManager.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsItem;
import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsParams;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.taobao.android.pelrito.PelriToEngine;

import java.util.ArrayList;

public class LightOffRequestCenter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * cycleNum counts follow-up requests: a call starting at 0 sends at most 21 requests (cycleNum
     * 0 through 20) before onNoMore.
     */
    public static void queryItemRated(LightOffRequestParams params, IReviewsLightOffCallback callback, int cycleNum) {
        // When InstrumentAPI.support reports that $surgeonFlag handles key "1", the dispatched
        // call replaces this whole method; every method here opens with the same check under its
        // own key.
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{params, callback, cycleNum});
            return;
        }
        // Null params, a null reviewsItem or a null callback return silently, so the callback is
        // never invoked.
        if (params == null || params.reviewsItem == null || callback == null) {
            return;
        }
        ReviewsParams reviewsItem = params.reviewsItem;
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.trade.service.mtoprateservice.queryitemratedlistv2";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("tagType", reviewsItem.tagType);
        mtopApi.put("tagName", reviewsItem.tagName);
        mtopApi.put("loginId", reviewsItem.loginId);
        mtopApi.put("itemId", params.itemId);
        mtopApi.put("pageSize", params.pageSize);
        mtopApi.put("page", params.page);
        mtopApi.put("scene", params.scene);

        // The connection is asynchronous: queryItemRated returns at once, and the callback fires
        // later from onDataArrive.
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
            // The listener declares its own $surgeonFlag, which shadows the outer one, so its keys
            // "1" and "2" are separate from the outer methods' keys.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgress(String s, int i, int i1) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                    return;
                }
            }

            @Override
            public void onDataArrive(NetResult result) {
                if (InstrumentAPI.support($surgeonFlag,"2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, result});
                    return;
                }
                // Any errCode other than "SUCCESS", a non-MtopResponseData payload, a model that
                // isn't a JSONArray, an empty array or a null first element all end here without a
                // callback, so the caller gets neither onSuccess nor onNoMore.
                if ("SUCCESS".equals(result.errCode)) {
                    if (result.getData() instanceof MtopResponseData) {
                        Object model = ((MtopResponseData) result.getData()).getModel();
                        if (!(model instanceof JSONArray)) {
                            return;
                        }
                        JSONArray items = (JSONArray) model;
                        if (items.isEmpty()) {
                            return;
                        }
                        // Only the first entry of the model is examined; follow-up requests ask
                        // for pageSize "1", so for them it is the page's single entry.
                        JSONObject reviewsData = items.getJSONObject(0);
                        if (reviewsData == null) {
                            return;
                        }
                        // Any images array, even an empty one, goes to onSuccess; an empty array
                        // yields an empty list.
                        if (reviewsData.getJSONArray("images") != null) {
                            ArrayList<ReviewsItem> reviewsItems = parseImages(reviewsData, params);
                            callback.onSuccess(reviewsItems);
                        } else {
                            // A remarkFlag of "3" stops paging at once with onNoMore, whatever
                            // cycleNum is.
                            if (TextUtils.equals("3", reviewsData.getString("remarkFlag"))) {
                                callback.onNoMore();
                            } else {
                                // No images on this page: try the next one, giving up after 20 attempts
                                if (cycleNum == 20) {
                                    callback.onNoMore();
                                    return;
                                }
                                // The follow-up keeps the same ReviewsParams and itemId and
                                // advances from the current page: a response for page 3 leads to a
                                // request for page 4 with pageSize "1".
                                LightOffRequestParams params1 = buildItemRatedRequestParams(reviewsItem, params.page, params.itemId);
                                // Each retry is a new asynchronous request issued from inside this
                                // callback, with cycleNum one higher.
                                queryItemRated(params1, callback, cycleNum + 1);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * scene comes from reviewsParams when present and is otherwise "item". A null reviewsParams is
     * accepted here, but queryItemRated then drops those params at its null check.
     */
    private static LightOffRequestParams buildItemRatedRequestParams(ReviewsParams reviewsParams, int page, String itemId) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return (LightOffRequestParams) $surgeonFlag.surgeon$dispatch("2", new Object[]{reviewsParams, page, itemId});
        }
        LightOffRequestParams params = new LightOffRequestParams();
        params.reviewsItem = reviewsParams;
        params.page = page + 1;
        params.pageSize = "1";
        if (reviewsParams != null) {
            params.scene = reviewsParams.scene;
        } else {
            params.scene = "item";
        }
        params.itemId = itemId;
        return params;
    }

    /**
     * Creates one ReviewsItem per non-null image entry and skips null entries. Every item shares
     * the same reviewsData object and carries the page number of the request that produced it.
     */
    private static ArrayList<ReviewsItem> parseImages(JSONObject reviewsData, LightOffRequestParams params) {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            return (ArrayList<ReviewsItem>) $surgeonFlag.surgeon$dispatch("3", new Object[]{reviewsData, params});
        }
        // Callers must first check that "images" is present; a null array here would throw at
        // size().
        JSONArray imagesArray = reviewsData.getJSONArray("images");
        ArrayList<ReviewsItem> reviewsItems = new ArrayList<>();
        for(int i = 0; i < imagesArray.size(); i++) {
            JSONObject jsonObject = imagesArray.getJSONObject(i);
            if (jsonObject != null) {
                ReviewsItem reviewsItem = new ReviewsItem();
                reviewsItem.pageIndex = params.page;
                reviewsItem.mediaUrl = wrapMediaUrl(jsonObject.getString("url"));
                reviewsItem.itemId = params.itemId;
                reviewsItem.reviewsData = reviewsData;
                reviewsItems.add(reviewsItem);
            }
        }
        return reviewsItems;
    }

    /**
     * Empty or null input gives "". Anything starting with "http" (which also covers "https") is
     * kept unchanged. Anything else, such as a value starting with "//", gets "https:" prefixed.
     */
    private static String wrapMediaUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        return "https:" + url;
    }

    public static PelriToEngine getDXEngine() {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            return (PelriToEngine) $surgeonFlag.surgeon$dispatch("5", new Object[0]);
        }
        // Hands out the engine held by the RocPelritoManager instance.
        RocPelritoManager manager = RocPelritoManager.getInstance();
        return manager.getPelriToEngine();
    }
}
