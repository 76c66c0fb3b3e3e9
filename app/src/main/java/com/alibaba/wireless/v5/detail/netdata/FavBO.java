/*
 * Tracks whether one offer, given by id, is in the user's favorites, and changes that state
 * through three asynchronous requests sent with one AliApiProxy. queryFavStatus reads the status,
 * addFav sets it and delFav clears it. Each request updates the shared isFav flag before posting
 * the result to the caller's ResonseCallback through handler.post, so isFav() read inside onDone
 * already reflects the reply. A null callback still sends the request, but isFav is then left
 * untouched because every update sits inside the null check. As a LoginListener, a login success
 * runs addFav again with the callback held in tempCal.
 */
package com.alibaba.wireless.v5.detail.netdata;

import androidx.annotation.Nullable;

import com.alibaba.wireless.favorite.offer.mtop.AddFavoriteItemRequest;
import com.alibaba.wireless.favorite.offer.mtop.AddFavoriteItemResponse;
import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteRequest;
import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteRes;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

import java.util.HashSet;
import java.util.Set;

public class FavBO implements LoginListener {
    private final long id;
    private final boolean checkSession;
    private final AliApiProxy proxy;
    private final Handler_ handler;
    /**
     * Callback held for a repeat of addFav after login; success() passes it back into addFav, and
     * each addFav reply resets it to null first.
     */
    private ResonseCallback tempCal;
    /**
     * Last favorite state reported by the server; false until a query or add succeeds, and only
     * changed when a callback was given.
     */
    private boolean isFav = false;
    /**
     * Error codes passed to onFail by addFav and delFav; queryFavStatus reports every failure as
     * -1 instead.
     */
    public static final int FULL_FAV_STORAGE = 1001;
    public static final int SYSTEM_ERROR = 1000;
    /**
     * onDone carries no data, so callers read isFav() from the passed object; onFail's errorCode
     * is FULL_FAV_STORAGE, SYSTEM_ERROR or -1, depending on which request failed.
     */
    public interface ResonseCallback{
        public void onDone(FavBO bo);
        public void onFail(FavBO bo,int errorCode);
    }
    public FavBO(long id,boolean isCheckSession){
        this.id = id;
        this.checkSession = isCheckSession;
        // Each instance owns its own proxy, while the handler is the shared instance that every
        // callback is posted through.
        proxy = new AliApiProxy();
        handler = Handler_.getInstance();
    }
    public void queryFavStatus(@Nullable final ResonseCallback cal){
        // contentType and client already default to OFFER_SALE and android in the request, so only
        // the offer id needs setting.
        QueryOfferFavStatusRequest rq = new QueryOfferFavStatusRequest();
        rq.contentId = id;
        proxy.asyncApiCall(rq,MtopResponseData.class,new NetDataListener(){

            @Override
            public void onProgress(String s, int i, int i2) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if(cal != null){
                    // Any errCode other than SUCCESS, null included, fails with -1 before the
                    // payload is read.
                    if(!"SUCCESS".equals(netResult.errCode)){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, -1);
                            }
                        });
                        return ;
                    }
                    // When the data is null after SUCCESS, onFail runs.
                    if(netResult.getData() != null){
                        final MtopResponseData resp = (MtopResponseData)netResult.getData();
                        if(resp.getModel() != null){
                            // The model is cast to String, so it must be one, and parsed
                            // case-insensitively: "true" or "TRUE" gives true, while "1" or "yes"
                            // gives false, so any other text reads as not favorited.
                            isFav = Boolean.parseBoolean((String) resp.getModel());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onDone(FavBO.this);
                                }
                            });
                        }else{

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail(FavBO.this, -1);
                                }
                            });
                        }
                    }else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, -1);
                            }
                        });
                    }
                }
            }
        });
    }
    public void addFav(@Nullable final ResonseCallback cal){
        AddFavoriteItemRequest rq = new AddFavoriteItemRequest();
        // Fixed request values: the offer is added as an OFFER_SALE item from the android client,
        // without asking for the collected count.
        rq.contentType = "OFFER_SALE";
        rq.contentId = id;
        rq.client = "android";
        rq.needCollectedCount = false;
        proxy.asyncApiCall(rq,AddFavoriteItemResponse.class,new NetDataListener(){
            public void onProgress(String s, int i, int i2) {

            }

            public void onDataArrive(NetResult netResult) {
                // Cleared before any outcome, so a stale callback is not reused by a later login
                // success.
                tempCal = null;
                if(cal != null){
                    // A missing result counts as SYSTEM_ERROR, like any unknown failure.
                    if(netResult == null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, SYSTEM_ERROR);
                            }
                        });
                        return ;
                    }

                    if("SUCCESS".equals(netResult.errCode)){//收藏成功
                        isFav = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onDone(FavBO.this);
                            }
                        });
                    }else if("STORAGE_HAS_FULL".equals(netResult.errCode)){//满
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, FULL_FAV_STORAGE);
                            }
                        });
                    }else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, SYSTEM_ERROR);
                            }
                        });
                    }

                }

            }
        });
    }
    public void delFav(@Nullable final ResonseCallback cal){
        // The delete request takes a comma-joined id list, and this set holds only this offer's
        // id, so for id 12345 the loop yields "12345," with a trailing comma.
        Set<Long> ids = new HashSet<Long>();
        ids.add(id);

        DelFavoriteRequest rq = new DelFavoriteRequest();
        rq.setContentType("OFFER_SALE");
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            sb.append(id).append(",");
        }
        rq.setContentIdDate(sb.toString());
        proxy.asyncApiCall(rq, DelFavoriteRes.class, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i2) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if(cal != null){
                    // Only SUCCESS clears isFav; on failure the flag keeps its previous value and
                    // SYSTEM_ERROR is reported.
                    if("SUCCESS".equals(netResult.errCode)){
                        isFav = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onDone(FavBO.this);
                            }
                        });
                    }else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(FavBO.this, SYSTEM_ERROR);
                            }
                        });
                    }

                }
            }
        });
    }
    /**
     * Login failure, cancel and weedout are ignored, so tempCal keeps its value and no callback
     * fires for them.
     */
    @Override
    public void failured() {

    }

    @Override
    public void success() {
        addFav(tempCal);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void weedout() {

    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    public boolean isFav() {
        return isFav;
    }
}
