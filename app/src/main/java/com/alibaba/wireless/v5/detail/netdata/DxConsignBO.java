/*
 * Wraps three asynchronous dx consign calls on one AliApiProxy: create a relation, query a
 * relation, and transfer an offer. Each method fills a new request with its arguments and hands
 * the caller's listener, together with the matching response class, to asyncApiCall, so results
 * reach the listener unchanged. The object keeps no state besides the proxy, so one instance can
 * issue several calls.
 */
package com.alibaba.wireless.v5.detail.netdata;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.detail.netdata.dx.CreateConsignRelationRequest;
import com.alibaba.wireless.v5.detail.netdata.dx.CreateConsignRelationResponse;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponseData;
import com.alibaba.wireless.v5.detail.netdata.dx.QueryConsignRelationRequest;
import com.alibaba.wireless.v5.detail.netdata.dx.QueryConsignRelationResponse;
import com.alibaba.wireless.v5.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.v5.detail.netdata.dx.TransferToTaobaoRequest;
import com.alibaba.wireless.v5.detail.netdata.dx.TransferToTaobaoResponse;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;

public class DxConsignBO {

    private AliApiProxy mApiProxy = new AliApiProxy();

    public DxConsignBO() {
    }


    /**
     * hostId goes into hostuserid and guestId into guestuserid; DxHandler passes the seller as
     * host and the logged-in user as guest.
     */
    public void create(long hostId, long guestId, V5RequestListener2<CreateConsignRelationResponseData> listener){
        CreateConsignRelationRequest request = new CreateConsignRelationRequest();
        request.setHostuserid(hostId);
        request.setGuestuserid(guestId);
        mApiProxy.asyncApiCall(request, CreateConsignRelationResponse.class, listener);
    }

    /**
     * userId is the buyer and sellerUserId the offer's owner; DxHandler passes the guest id first
     * and the host id second.
     */
    public void query(long userId, long sellerUserId, String offerId, V5RequestListener2<QueryConsignRelationResponseData> listener){
        QueryConsignRelationRequest request = new QueryConsignRelationRequest();
        request.setUserId(userId);
        request.setSellerUserId(sellerUserId);
        request.setOfferId(offerId);
        mApiProxy.asyncApiCall(request, QueryConsignRelationResponse.class, listener);
    }


    /**
     * Argument order differs from query: offerId comes first here.
     */
    public void consign(String offerId, long userId, long sellerUserId, V5RequestListener2<TransferToTaobaoResponseData> listener){
        TransferToTaobaoRequest request = new TransferToTaobaoRequest();
        request.setOfferId(offerId);
        request.setUserId(userId);
        request.setSellerUserId(sellerUserId);
        mApiProxy.asyncApiCall(request, TransferToTaobaoResponse.class, listener);
    }

}
