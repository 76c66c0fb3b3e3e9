/*
 * Keeps the favorite state of one offer, identified by the id given to the constructor, and sends
 * its add, delete, tag-edit and status-query requests through one AliApiProxy. queryFavStatus,
 * addFavV2 and delFavV2 update the shared isFav flag from their responses. isFav() reads that flag
 * without a network call, so it only means something after a status query, add or delete has
 * succeeded. Status queries share one in-flight request: callers queue on a list and are all
 * answered when it returns, while two flags track whether a request is pending and whether an
 * answer has arrived. Most results reach callers through runnables posted to the shared Handler_.
 */
package com.alibaba.wireless.detail_dx.fav;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.fav.net.AddFavOfferRequest;
import com.alibaba.wireless.detail_dx.fav.net.AddFavOfferResponseV2;
import com.alibaba.wireless.detail_dx.fav.net.DelFavoriteRequestV2;
import com.alibaba.wireless.detail_dx.fav.net.FavoriteEdittagRequest;
import com.alibaba.wireless.detail_dx.fav.net.FavoriteEdittagResponse;
import com.alibaba.wireless.detail_dx.fav.net.QueryOfferFavStatusRequest;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.opentracing.report.OTReporter;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class FavBOV2 {

    public static final String FULL_FAV_STORAGE = "STORAGE_HAS_FULL";
    /**
     * Code passed to onFail in place of a server code when a response is missing, when a delete
     * fails, or when a tag edit fails.
     */
    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";

    /**
     * Callback pair used by every request. onDone receives the raw NetResult, or null when the
     * status was already known or a tag edit succeeded. onFail receives a code and a description,
     * both null for failed status queries.
     */
    public interface ResonseCallbackV2 {
        void onDone(NetResult data);

        void onFail(String errCode, String errDescription);
    }

    /**
     * Last known favorite state; false until a status query, add or delete succeeds.
     */
    private boolean isFav = false;
    /**
     * True while a status request is outstanding, so further queryFavStatus calls only queue their
     * callbacks.
     */
    private boolean hasQueryStatus = false;
    /**
     * Set once a model arrives; after that, queryFavStatus answers at once and sends no more
     * queries for this instance.
     */
    private boolean hasQueryDataArrive = false;

    /**
     * Callbacks waiting for the status request; failure paths read and clear them inside handler
     * runnables.
     */
    private List<ResonseCallbackV2> queryStatusCallbacks = new ArrayList<ResonseCallbackV2>();


    private final long id;
    private final AliApiProxy proxy;
    private final Handler_ handler;

    public FavBOV2(final long id) {
        this.id = id;
        proxy = new AliApiProxy();
        handler = Handler_.getInstance();
    }


    /**
     * Answers from the cached state when it is known; otherwise queues the callback and starts a
     * request unless one is already running. Example: two calls made before the reply send one
     * request, and both callbacks get onDone with the same result.
     */
    public void queryFavStatus(ResonseCallbackV2 callback) {
        if(hasQueryDataArrive){
            if(callback != null){
                callback.onDone(null);
            }
            return;
        }
        if(callback != null){
            queryStatusCallbacks.add(callback);
        }

        // Only the first queued call sends the request; later ones wait for the same result until
        // a failed result or clearHasQueryStatus resets the flag.
        if(!hasQueryStatus) {
            hasQueryStatus = true;

            QueryOfferFavStatusRequest request = new QueryOfferFavStatusRequest();
            request.contentId = id;
            proxy.asyncApiCall(request, MtopResponseData.class, new NetDataListener() {

                @Override
                public void onDataArrive(final NetResult result) {
                    // Any errCode other than SUCCESS fails every queued callback and clears the
                    // pending flag, so the next call retries.
                    if (!"SUCCESS".equals(result.errCode)) {
                        handler.post(() -> {
                            for(ResonseCallbackV2 callbackItem:queryStatusCallbacks){
                                callbackItem.onFail(null,null);
                            }
                            queryStatusCallbacks.clear();
                            hasQueryStatus = false;
                        });
                    } else {
                        // The query counts as answered only when a model arrives; otherwise queued
                        // callers get onFail and a later call asks again.
                        if (result.getData() != null) {
                            MtopResponseData data = (MtopResponseData) result.getData();
                            if (null != data.getModel()) {
                                // The model is read as a string: only "true", in any case, gives
                                // true, and any other text gives false.
                                isFav = Boolean.parseBoolean((String) data.getModel());
                                hasQueryDataArrive = true;
                                // hasQueryDataArrive is set before this post, so a call made
                                // before the runnable runs gets onDone(null) at once instead of
                                // queuing.
                                handler.post(() -> {
                                    for(ResonseCallbackV2 callbackItem:queryStatusCallbacks){
                                        callbackItem.onDone(result);
                                    }
                                });
                            } else {
                                handler.post(() -> {
                                    for(ResonseCallbackV2 callbackItem:queryStatusCallbacks){
                                        callbackItem.onFail(null, null);
                                    }
                                    queryStatusCallbacks.clear();
                                    hasQueryStatus = false;
                                });
                            }
                        } else {
                            handler.post(() -> {
                                for(ResonseCallbackV2 callbackItem:queryStatusCallbacks){
                                    callbackItem.onFail(null, null);
                                }
                                queryStatusCallbacks.clear();
                                hasQueryStatus = false;
                            });
                        }
                    }
                }

                @Override
                public void onProgress(String id, int progress, int total) {

                }
            });
        }
    }

    /**
     * Adds the offer to favorites. A null callback returns before isFav is touched, so the flag
     * then stays as it was even on success.
     */
    public void addFavV2(final ResonseCallbackV2 cal) {
        AddFavOfferRequest request = new AddFavOfferRequest();
        request.setOfferId(id);
        proxy.asyncApiCall(request, AddFavOfferResponseV2.class, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                if (cal == null)
                    return;

                // A missing result becomes SYSTEM_ERROR, while a server error passes its own code
                // and description through.
                if (data == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(SYSTEM_ERROR, null);
                        }
                    });
                } else if ("SUCCESS".equals(data.errCode)) {
                    // isFav is set before posting, so isFav() already returns true when onDone
                    // runs.
                    isFav = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onDone(data);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(data.getErrCode(), data.getErrDescription());
                        }
                    });
                    //添加埋点
                    OTReporter.getInstance().sopReport(null, "96", "加藏接口失败：mtop.1688.buyertoos.favorite.addoffer");
                }

            }

            @Override
            public void onProgress(String stage, int progress, int total) {
            }
        });
    }

    /**
     * Removes the offer by sending a one-element id list. Success clears isFav; any other errCode
     * is reported as SYSTEM_ERROR without the server's description. As with add, a null callback
     * leaves isFav unchanged.
     */
    public void delFavV2(final ResonseCallbackV2 cal) {
        List<Long> list = new ArrayList<Long>(1);
        list.add(id);
        DelFavoriteRequestV2 request = new DelFavoriteRequestV2();
        request.setOfferIds(list);
        proxy.asyncApiCall(request, JSONObject.class, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                if (cal == null)
                    return;

                if ("SUCCESS".equals(data.errCode)) {
                    isFav = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onDone(data);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(SYSTEM_ERROR, null);
                        }
                    });
                }
            }

            @Override
            public void onProgress(String stage, int progress, int total) {
            }
        });
    }

    public boolean isFav() {
        return isFav;
    }

    /**
     * Returns the id as decimal text; for example, 123 becomes "123".
     */
    public String getOfferId() {
        return String.valueOf(id);
    }

    /**
     * Sends the given tag string for this offer, and the first entry of the response's ret array
     * decides the outcome.
     */
    public void editTags(String tags, final ResonseCallbackV2 cal) {
        FavoriteEdittagRequest request = new FavoriteEdittagRequest();
        request.setOfferId(id);
        request.setTags(tags);
        proxy.asyncApiCall(request, FavoriteEdittagResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Unlike add and delete, its callbacks run on the listener's thread rather than
                // being posted to the handler. A null result, missing data or an empty ret is
                // reported as SYSTEM_ERROR.
                if (cal == null)
                    return;
                if (result == null || result.getData() == null) {
                    cal.onFail(SYSTEM_ERROR, null);
                    return;
                }

                FavoriteEdittagResponse response = (FavoriteEdittagResponse)result.getData();
                String[] ret = response.getRet();
                if (ret != null && ret.length > 0) {
                    // Entries have the form code::message. For example, "FAIL::reason" splits into
                    // FAIL and reason and gives onFail(SYSTEM_ERROR, "reason"). A code of success
                    // in any case gives onDone(null).
                    String[] values = ret[0].split("::");
                    if ("success".equalsIgnoreCase(values[0])) {
                        cal.onDone(null);
                    } else {
                        cal.onFail(SYSTEM_ERROR, values.length > 1 ? values[1] : null);
                    }
                } else {
                    cal.onFail(SYSTEM_ERROR, null);
                }
            }

            @Override
            public void onProgress(String stage, int progress, int total) {
            }
        });
    }

    /**
     * Lets the next queryFavStatus send a fresh request even if one is pending. It does not reset
     * hasQueryDataArrive, so once a model has arrived, calls still answer from the cached state.
     */
    public void clearHasQueryStatus(){
        hasQueryStatus = false;
    }
}
