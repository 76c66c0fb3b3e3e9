/*
 * Tracks whether one offer, fixed by the id given to the constructor, is in the user's favorites,
 * and changes that state through remote API calls sent by an AliApiProxy. Each public operation
 * builds a request for that id, sends it asynchronously, and in the reply listener updates the
 * shared isFav flag before posting onDone or onFail to the caller through the shared Handler_
 * instance. As a LoginListener, a successful login reruns the newer add path with the callback
 * held in tempCal. isFav is only as fresh as the last reply that changed it.
 */
package com.alibaba.wireless.detail.netdata;

import androidx.annotation.Nullable;

import com.alibaba.wireless.detail.netdata.fav.AddFavOfferRequest;
import com.alibaba.wireless.detail.netdata.fav.AddFavOfferResponseV2;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

import java.util.HashSet;
import java.util.Set;

public class FavBO implements LoginListener {

    /**
     * Error code that only addFav passes on to onFail by name; every other failure there is
     * reported as SYSTEM_ERROR.
     */
    public static final String FULL_FAV_STORAGE = "STORAGE_HAS_FULL";
    /**
     * Generic error code given to onFail when a reply is null or its code is not one this class
     * passes through unchanged.
     */
    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";

    /**
     * Callback that success() hands to addFavV2 after a login; both add paths set it back to null
     * as soon as any reply arrives.
     */
    private ResonseCallback tempCal;
    /**
     * Starts false, so isFav() reports false until a query or an add succeeds; it is written on
     * the listener's thread and read by callers after the posted callback runs.
     */
    private boolean isFav = false;

    private final long id;
    private final Handler_ handler;
    private final AliApiProxy proxy;
    private final boolean checkSession;

    /**
     * Only stores settings and gets the shared Handler_; no request is sent until one of the
     * operations is called.
     */
    public FavBO(long id, boolean checkSession) {
        this.id = id;
        this.checkSession = checkSession;
        this.proxy = new AliApiProxy();
        this.handler = Handler_.getInstance();
    }

    /**
     * Reads the current favorite state from the server, and isFav changes only when a non-null
     * callback is given, since the whole reply is handled inside the null check.
     */
    public void queryFavStatus(@Nullable final ResonseCallback cal) {
        QueryOfferFavStatusRequest rq = new QueryOfferFavStatusRequest();
        rq.contentId = id;
        proxy.asyncApiCall(rq, MtopResponseData.class, new NetDataListener() {

            @Override
            public void onProgress(String key, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                if (cal != null) {
                    // Any code other than SUCCESS fails with null code and description, unlike the
                    // add paths, which report SYSTEM_ERROR or the server's own code.
                    if (!"SUCCESS".equals(data.errCode)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, null, null);
                            }
                        });
                    } else if (data.getData() != null) {
                        final MtopResponseData resp = (MtopResponseData)data.getData();
                        if (resp.getModel() != null) {
                            // The model is read as a String: "true" in any letter case gives true,
                            // and anything else such as "1" or "yes" gives false, yet still ends
                            // in onDone.
                            isFav = Boolean.parseBoolean((String)resp.getModel());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onDone(FavBO.this);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail(FavBO.this, null, null);
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, null, null);
                            }
                        });
                    }
                }
            }

        });
    }

    /**
     * Newer add path; unlike addFav, a failure hands the server's own error code and description
     * to onFail instead of mapping them.
     */
    public void addFavV2(final ResonseCallback cal) {
        AddFavOfferRequest req = new AddFavOfferRequest();
        req.setOfferId(id);
        proxy.asyncApiCall(req, AddFavOfferResponseV2.class, new NetDataListener() {
            @Override
            public void onProgress(String key, int progress, int total) {

            }

            @Override
            public void onDataArrive(final NetResult data) {

                // Cleared before the callback check, so a reply with no callback still drops any
                // callback waiting for a later login.
                tempCal = null;
                if (cal != null) {
                    // A null reply is reported as SYSTEM_ERROR with no description.
                    if (data == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, SYSTEM_ERROR, null);
                            }
                        });
                    } else if ("SUCCESS".equals(data.errCode)) {
                        isFav = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onDone(FavBO.this);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // data is read again inside the posted Runnable, which is why the
                                // parameter is final.
                                cal.onFail(FavBO.this, data.getErrCode(), data.getErrDescription());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Older add path: SUCCESS and FULL_FAV_STORAGE reach the callback as themselves; any other
     * error code fails with SYSTEM_ERROR.
     */
    public void addFav(@Nullable final ResonseCallback cal) {
        AddFavoriteItemRequest rq = new AddFavoriteItemRequest();
        rq.contentType = "OFFER_SALE";
        rq.contentId = id;
        rq.client = "android";
        rq.needCollectedCount = false;
        // Same reply handling as addFavV2 except for the error mapping described above; isFav
        // becomes true only on SUCCESS with a non-null callback.
        proxy.asyncApiCall(rq, AddFavoriteItemResponse.class, new NetDataListener() {

            @Override
            public void onProgress(String key, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {

                tempCal = null;
                if (cal != null) {
                    if (data == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, SYSTEM_ERROR, null);
                            }
                        });
                    } else if ("SUCCESS".equals(data.errCode)) {
                        isFav = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onDone(FavBO.this);
                            }
                        });
                    } else if (FULL_FAV_STORAGE.equals(data.errCode)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, FULL_FAV_STORAGE, null);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, SYSTEM_ERROR, null);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Removes the offer from favorites; on SUCCESS isFav becomes false, and any other code fails
     * with SYSTEM_ERROR.
     */
    public void delFav(@Nullable final ResonseCallback cal) {
        Set<Long> ids = new HashSet<Long>();
        ids.add(id);

        DelFavoriteRequest rq = new DelFavoriteRequest();
        rq.setContentType("OFFER_SALE");
        StringBuilder sb = new StringBuilder();
        // Each id is followed by a comma, so for the single id 123 the string sent is "123,".
        for (Long id : ids) {
            sb.append(id).append(",");
        }
        rq.setContentIdDate(sb.toString());
        proxy.asyncApiCall(rq, DelFavoriteRes.class, new NetDataListener() {
            @Override
            public void onProgress(String key, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                if (cal != null) {
                    // Only a SUCCESS code clears isFav, so after a failed delete the flag still
                    // shows the last known state.
                    if ("SUCCESS".equals(data.errCode)) {
                        isFav = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onDone(FavBO.this);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, SYSTEM_ERROR, null);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void failured() {

    }

    /**
     * Reruns the add through addFavV2, passing tempCal even when it is null, in which case the
     * request is still sent but no callback is made.
     */
    @Override
    public void success() {
        addFavV2(tempCal);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void weedout() {

    }

    /**
     * Returning false here is the LoginListener answer this class always gives.
     */
    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    /**
     * Returns the cached flag without contacting the server; call queryFavStatus first for a fresh
     * value.
     */
    public boolean isFav() {
        return isFav;
    }

    /**
     * Both methods are invoked through handler.post, never directly from the network listener, and
     * each receives this FavBO so one callback can serve several instances.
     */
    public interface ResonseCallback {

        void onDone(FavBO bo);

        /**
         * errCode is null for query failures, SYSTEM_ERROR or FULL_FAV_STORAGE from addFav and
         * delFav, and the server's code from addFavV2; errDescription is set only by addFavV2.
         */
        void onFail(FavBO bo, String errCode, String errDescription);
    }
}
