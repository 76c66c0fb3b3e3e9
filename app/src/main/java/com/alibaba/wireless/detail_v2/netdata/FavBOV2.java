/*
 * Tracks whether one offer, fixed by the id given at construction, is a favourite, and sends the
 * server requests that query, add, remove or re-tag that favourite. Each request method builds its
 * request, sends it asynchronously through the shared proxy, and in the listener updates the
 * cached isFav flag before reporting to the callback. Query, add and delete post their callbacks
 * through the shared handler, while editTags calls back directly. Every listener returns early or
 * skips its body when the callback is null, so isFav only changes when a callback was passed.
 */
package com.alibaba.wireless.detail_v2.netdata;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.DelFavoriteRequestV2;
import com.alibaba.wireless.detail.netdata.QueryOfferFavStatusRequest;
import com.alibaba.wireless.detail.netdata.fav.AddFavOfferRequest;
import com.alibaba.wireless.detail.netdata.fav.AddFavOfferResponseV2;
import com.alibaba.wireless.detail_dx.fav.net.FavoriteEdittagRequest;
import com.alibaba.wireless.detail_dx.fav.net.FavoriteEdittagResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class FavBOV2 {
    /**
     * Offer id sent with every request; getOfferId turns it into a decimal string, so 12345L
     * becomes "12345".
     */
    private final long id;
    /**
     * Cached favourite state. It is false until a query, add or delete succeeds, and it is written
     * in the listener before the callback is posted, so a callback that calls isFav() sees the new
     * value.
     */
    private boolean isFav = false;
    private final AliApiProxy proxy;
    /**
     * Handler_ instance used to post the callbacks of query, add and delete.
     */
    private final Handler_ handler;
    public FavBOV2(long id) {
        this.id = id;
        this.proxy = new AliApiProxy();
        this.handler = Handler_.getInstance();
    }

    /**
     * The errCode is checked first, then the payload, then its model. A non-"SUCCESS" code, a null
     * payload and a null model each end in onFail(null, null), with no code or description.
     * Nothing is done when cal is null, not even the isFav update.
     */
    public void queryFavStatus(@Nullable final ResonseCallbackV2 cal){
        QueryOfferFavStatusRequest rq = new QueryOfferFavStatusRequest();
        rq.contentId = id;
        proxy.asyncApiCall(rq, MtopResponseData.class, new NetDataListener() {
            @Override
            public void onProgress(String type, int code, int desc) {

            }

            @Override
            public void onDataArrive(final NetResult data) {
                if(cal != null) {
                    if (!"SUCCESS".equals(data.errCode)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(null, null);
                            }
                        });
                    } else if (data.getData() != null) {
                        MtopResponseData resp = (MtopResponseData) data.getData();
                        if (resp.getModel() != null) {
                            // Boolean.parseBoolean accepts "true" in any letter case, so a model
                            // of "TRUE" sets isFav to true, while "false", "1" or "yes" all set it
                            // to false.
                            isFav = Boolean.parseBoolean((String) resp.getModel());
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
                                    cal.onFail(null, null);
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(null, null);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A success sets isFav to true. A null result is reported as SYSTEM_ERROR, and any other
     * failure passes on the server's own error code and description.
     */
    public void addFavV2(final ResonseCallbackV2 cal){
        AddFavOfferRequest req = new AddFavOfferRequest();
        req.setOfferId(id);
        proxy.asyncApiCall(req, AddFavOfferResponseV2.class, new NetDataListener() {
            @Override
            public void onProgress(String event, int sent, int total) {

            }

            @Override
            public void onDataArrive(final NetResult data) {
                // Without a callback the method returns before touching isFav, so a favourite
                // added this way is not reflected by isFav() until another call updates it.
                if(cal == null){
                    return ;
                }
                if(data == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(FavBOV2.SYSTEM_ERROR, null);
                        }
                    });
                } else if("SUCCESS".equals(data.errCode)){
                    isFav = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onDone(data);
                        }
                    });
                } else {
                    handler .post(new Runnable(){
                        @Override
                        public void run() {
                            cal.onFail(data.getErrCode(), data.getErrDescription());
                        }
                    });
                }
            }
        });
    }

    /**
     * SYSTEM_ERROR is used for a null result in addFavV2, for every failure in delFavV2, and for
     * every failure in editTags.
     */
    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";
    public static final String FULL_FAV_STORAGE = "STORAGE_HAS_FULL";

    /**
     * The request takes a list of ids, so the single offer id is wrapped in a one-element list. A
     * success clears isFav. Any other result is reported as SYSTEM_ERROR with no description, and
     * the server's own code is dropped.
     */
    public void delFavV2(@Nullable final ResonseCallbackV2 cal){
        List<Long> ids = new ArrayList<Long>(1);
        ids.add(id);
        DelFavoriteRequestV2 rq = new DelFavoriteRequestV2();
        rq.setOfferIds(ids);
        proxy.asyncApiCall(rq, JSONObject.class, new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(final NetResult data) {
                if(cal != null) {
                    if("SUCCESS".equals(data.errCode)){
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
            }
        });
    }

    /**
     * Returns the cached flag without a network call, so it is false until a query or add has
     * succeeded.
     */
    public boolean isFav() {
        return isFav;
    }

    public String getOfferId() {
        return String.valueOf(id);
    }

    /**
     * 编辑商品标签
     */
    public void editTags(String tagName, final ResonseCallbackV2 cal){
        // Success is judged from the first entry of the response's ret array, not from errCode.
        // Example: "SUCCESS::ok" splits to ["SUCCESS", "ok"] and gives onDone(null). "FAIL_X::bad
        // tag" gives onFail(SYSTEM_ERROR, "bad tag").
        FavoriteEdittagRequest rq = new FavoriteEdittagRequest();
        rq.setOfferId(id);
        rq.setTags(tagName);
        proxy.asyncApiCall(rq, FavoriteEdittagResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                // Unlike the other methods, the callback runs on the network callback thread,
                // because nothing is posted to the handler. A null or empty result is reported as
                // SYSTEM_ERROR.
                if(cal != null && (data == null || data.getData() == null)){
                    cal.onFail(SYSTEM_ERROR, null);
                } else if(cal != null){
                    FavoriteEdittagResponse response = (FavoriteEdittagResponse) data.getData();
                    String[] ret = response.getRet();
                    if(ret != null && ret.length > 0){
                        String [] result = ret[0].split("::");
                        if("success".equalsIgnoreCase(result[0])){
                            // onDone receives null here, unlike the other methods, which pass the
                            // NetResult.
                            cal.onDone(null);
                        } else {
                            // If ret[0] holds no "::", result has length 1 and no description
                            // is passed.
                            cal.onFail(SYSTEM_ERROR, result.length > 1 ? result[1] : null);
                        }
                    } else {
                        cal.onFail(SYSTEM_ERROR, null);
                    }
                }
            }
        });
    }

    /**
     * onDone gets the raw NetResult, or null from editTags. onFail gets a code and a description,
     * and either one may be null depending on which method and branch reported it.
     */
    public interface ResonseCallbackV2{
        void onDone(NetResult data);
        void onFail(String errCode, String errDesc);
    }
}
