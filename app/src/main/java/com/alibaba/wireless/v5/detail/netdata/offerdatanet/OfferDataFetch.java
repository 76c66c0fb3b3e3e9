/*
 * Static helpers for the offer detail screen. Each one builds one request, sends it asynchronously
 * through AliApiProxy and reports the result. fetchData, checkWangwangOnline and
 * reqSameStoreRecommemd turn NetDataListener results into DataFetchCallBack calls. allComments and
 * offerSuggest hand the caller's V5RequestListener2 straight to the proxy. fetchData calls its
 * callback directly, while the other two adapters post every outcome through Handler_.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.OfferCommentsRequest;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.OfferCommentsResponse;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.OfferCommentsResponseData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest.OfferSuggestRequest;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest.OfferSuggestResponse;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest.OfferSuggestResponseData;
import com.alibaba.wireless.zenlarex.net.WWMtopRequest;
import com.alibaba.wireless.zenlarex.net.WWMtopResponse;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;

import java.util.List;

/**
 * Has only static methods and no fields, so no state is shared between requests.
 */
public class OfferDataFetch {
    /**
     * 获取商品详情数据
     */
    public static void fetchData(String offerid,String stAndSk,final DataFetchCallBack<OfferDetailData> callBack){
        // Input is checked before any request is built. A null or empty offerid fails at once.
        // Every failure path here calls onFail only when a callback was given.
        if(TextUtils.isEmpty(offerid)){
            if(callBack!=null){
                callBack.onFail();
            }
            return;
        }
        // The parse only checks that offerid is a decimal long. The parsed value is dropped, and
        // the request still carries the original string. For example, "123" passes, while "12a" or
        // a value above Long.MAX_VALUE throws and reports onFail.
        try{
            Long offerIdLong = Long.valueOf(offerid);
        }catch (Exception e){
            if(callBack!=null){
                callBack.onFail();
            }
            return;
        }
        OfferDetailRequest req = new OfferDetailRequest();
        req.setOfferId(offerid);
        // A non-empty stAndSk becomes urlParam with an sk= prefix, so "abc" is sent as "sk=abc". A
        // null or empty value leaves urlParam null.
        if(!TextUtils.isEmpty(stAndSk)) {
            req.setUrlParam("sk="+stAndSk);
        }

        // Uses the instance from getApiProxy, while the other methods here create a new
        // AliApiProxy on each call.
        AliApiProxy proxy = AliApiProxy.getApiProxy();
        proxy.asyncApiCall(req, OfferDetailDataResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if(Global.isDebug()){
                    Log.i("OfferDataFetch","onDataArrive");
                }
                // Any errCode other than exactly SUCCESS, including null, counts as a failure.
                // Only after that are the response and its OfferDetailData checked in turn.
                if(!"SUCCESS".equals(netResult.errCode)){
                    if(callBack!=null)callBack.onFail();
                }else if(netResult!=null&&netResult.getData()!=null){
                    OfferDetailData model = ((OfferDetailDataResponse) netResult.getData()).getData();
                    // The raw response bytes are attached before onSucess, so a consumer can read
                    // them through getOriginalData. A null model reports onFail. With a null
                    // callBack, nothing is called.
                    if(model!=null&&callBack!=null) {
                        model.setOriginalData(netResult.bytedata);
                        callBack.onSucess(model);
                    }else if (callBack!=null){
                        callBack.onFail();
                    }
                }else if(callBack!=null){
                    callBack.onFail();
                }
            }
        },null);
    }

    /**
     * 宝贝评论
     */
    public static void allComments(long offerIdL,long receiveUserId, int starLevel,
                                   int hasContent, String catype, int index, int size,
                                   V5RequestListener2<OfferCommentsResponseData> listener) {
        // The arguments map one to one onto the request: hasContent to haveContent, catype to
        // bizType, index to page and size to pageSize.
        OfferCommentsRequest offerComments = new OfferCommentsRequest();
        offerComments.setItemId(offerIdL);
        offerComments.setReceiveUserId(receiveUserId);
        offerComments.setStarLevel(starLevel);
        offerComments.setHaveContent(hasContent);
        offerComments.setBizType(catype);
        offerComments.setPage(index);
        offerComments.setPageSize(size);

        // The listener is passed through untouched, so threading and error handling belong to it
        // and not to this class.
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(offerComments, OfferCommentsResponse.class, listener);

    }

    /**
     * 商品推荐
     */
    public static void offerSuggest(long offerIdL, V5RequestListener2<OfferSuggestResponseData> listener) {
        OfferSuggestRequest offerSuggest = new OfferSuggestRequest();
        // The id becomes a string by concatenation, so 123L is sent as "123".
        offerSuggest.setOfferId("" + offerIdL);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(offerSuggest, OfferSuggestResponse.class, listener);
    }

    /**
     * 判断旺旺是否在线
     */
    public static void checkWangwangOnline(String loginId, final DataFetchCallBack<WWStatusCheckResult> cal){
        // Asks for the online status of loginId with a fixed site value.
        WWMtopRequest req = new WWMtopRequest();
        req.setUid(loginId);
        req.setSite("cnalichn");
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(req, WWMtopResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // With a null cal, the response is ignored. Otherwise exactly one of onFail or
                // onSucess is posted through Handler_ and never called on the network callback
                // itself.
                if(cal!=null) {
                    Handler_ handler_ = Handler_.getInstance();
                    if (!"SUCCESS".equals(netResult.errCode)) {
                        handler_.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail();
                            }
                        });
                    } else if (netResult.getData() != null) {
                        // Success needs SUCCESS, non-null response data and a non-null
                        // WWStatusCheckResult cast from that data.
                        WWMtopResponse wwGet = (WWMtopResponse) netResult.getData();

                        final WWStatusCheckResult res = (WWStatusCheckResult) wwGet.getData();
                        if (res != null) {
                            handler_.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onSucess(res);
                                }
                            });
                        } else {
                            handler_.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail();
                                }
                            });
                        }
                    } else {
                        handler_.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取同店铺商品推荐
     */
    public static void reqSameStoreRecommemd(String offerId,String memberId,String categoryId,
                                             final DataFetchCallBack<List<OfferStoreRecommend>> cal){
        // offerId, memberId and categoryId map to offerId, sellerMemberId and postCategoryId.
        SameStoreRecomemdRequest req = new SameStoreRecomemdRequest();
        req.setOfferId(offerId);
        req.setSellerMemberId(memberId);
        req.setPostCategoryId(categoryId);

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(req, SameStoreRecommendResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if(cal!=null) {
                    Handler_ handler_ = Handler_.getInstance();
                    // Both the SUCCESS errCode and non-null response data are required. If either
                    // is missing, the code falls through to the posted onFail at the end.
                    if ("SUCCESS".equals(netResult.errCode)&&netResult.getData()!=null) {
                        SameStoreRecommendResponse response = (SameStoreRecommendResponse) netResult.getData();
                        // Besides a non-null res, resultModel must exist with success set to true,
                        // and slaveOfferModel must hold storeRecommend.
                        final SameStoreRecommendResponseData res = response.getData();
                        // A missing res or an empty recommendation list counts as a failure, so
                        // onSucess always gets a non-empty list.
                        if (res!=null&&res.resultModel!=null&&res.resultModel.success&&res.slaveOfferModel!=null
                                &&res.slaveOfferModel.storeRecommend!=null&&!res.slaveOfferModel.storeRecommend.isEmpty()) {
                            // The list is read again from res inside the Runnable, at the time the
                            // posted task runs.
                            handler_.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onSucess(res.slaveOfferModel.storeRecommend);
                                }
                            });
                        }else {
                            handler_.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail();
                                }
                            });
                        }
                    }else{
                        handler_.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail();
                            }
                        });
                    }
                }
            }
        });
    }

}
