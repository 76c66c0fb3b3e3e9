/*
 * Keeps the favorite state of one offer id and sends asynchronous requests through its own
 * NetClient to add the offer, remove it, or edit its tags. Add and remove hand their outcome to a
 * ResonseCallbackV2 by posting to the shared Handler_ instance. Tag edits instead pass the
 * callback to FavEdittagListener, which calls it directly. The favorited flag starts false and
 * changes only when an add or remove reply carries SUCCESS, so isFavorited reflects calls made
 * through this instance rather than a query to the server.
 */
package com.alibaba.wireless.detail_ng.utils.fav;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;

import report.ErrorReporter;

public final class FavBOV2 {
    public interface ResonseCallbackV2 {
        void onDone(NetResult result);
        void onFail(String errorCode, String message);
    }

    public final long offerId;

    /**
     * Written by the add and remove listeners when a reply arrives and read by isFavorited. It is
     * updated only when a callback was given, because both listeners return before the SUCCESS
     * check on a null callback.
     */
    public boolean favorited = false;

    public final NetClient netClient;
    public final Handler_ handler;

    public FavBOV2(long offerId) {
        this.offerId = offerId;
        netClient = new NetClient();
        handler = Handler_.getInstance();
    }

    /**
     * No reply, or data of the wrong type, gives onFail("SYSTEM_ERROR", null). An errCode of
     * SUCCESS sets favorited and calls onDone. Any other code calls onFail with that code and the
     * server message when one is present.
     */
    public final void addFavorite(final ResonseCallbackV2 callback) {
        AddFavOfferRequest request = new AddFavOfferRequest();
        request.setOfferId(offerId);

        Class<?> clazz = AddFavOfferResponseV2.class;
        netClient.asyncConnect(request, clazz, new NetDataListener() {

            @Override
            public void onDataArrive(final NetResult result) {
                if (callback == null) {
                    return;
                }

                // instanceof is false for null data, so passing this check guarantees that the
                // cast in the failure branch below cannot throw.
                if (result == null || !(result.getData() instanceof AddFavOfferResponseV2)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail("SYSTEM_ERROR", null);
                        }
                    });

                    return;
                }

                if ("SUCCESS".equals(result.errCode)) {
                    favorited = true;

                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            callback.onDone(result);
                        }
                    };

                    handler.post(task);

                } else {
                    final AddFavOfferResponseV2 response = (AddFavOfferResponseV2)result.getData();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // When the response carries no data onFail is called without a
                            // message.
                            if (response == null || response.getData() == null) {
                                callback.onFail(result.getErrCode(), null);
                                return;
                            }

                            callback.onFail(result.getErrCode(), response.getData().message);

                        }
                    });

                    // Reported right after the failure is posted, with the API name and an empty
                    // map of extra fields.
                    ErrorReporter.reportError("加藏接口失败：mtop.1688.buyertoos.favorite.addoffer", java.util.Collections.<String, Object>emptyMap());
                }
            }

            @Override
            public void onProgress(String message, int current, int total) {

            }
        });
    }

    /**
     * Sends a one-element id list and parses the reply as a plain JSONObject. Only errCode is
     * checked, so every non-SUCCESS outcome reaches onFail as SYSTEM_ERROR with no message.
     */
    public final void removeFavorite(final @Nullable ResonseCallbackV2 callback) {
        ArrayList<Long> offerIds = new ArrayList<>(1);
        offerIds.add(offerId);

        DelFavoriteRequestV2 request = new DelFavoriteRequestV2();
        request.setOfferIds(offerIds);

        Class<?> clazz = JSONObject.class;
        netClient.asyncConnect(request, clazz, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                if (callback == null) {
                    return;
                }

                if ("SUCCESS".equals(result.errCode)) {
                    favorited = false;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDone(result);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail("SYSTEM_ERROR", null);
                        }
                    });

                }
            }

            @Override
            public void onProgress(String message, int current, int total) {

            }
        });
    }

    /**
     * Unlike add and remove, the callback here runs on whatever thread delivers the reply, with no
     * post to the handler. The favorited flag is left unchanged.
     */
    public final void editTags(String tags, ResonseCallbackV2 dispatcher) {
        FavoriteEdittagRequest edittagRequest = new FavoriteEdittagRequest();
        edittagRequest.setOfferId(offerId);
        edittagRequest.setTags(tags);
        netClient.asyncConnect(edittagRequest, FavoriteEdittagResponse.class, new FavEdittagListener(dispatcher));
    }

    public final boolean isFavorited() {
        return favorited;
    }
}
