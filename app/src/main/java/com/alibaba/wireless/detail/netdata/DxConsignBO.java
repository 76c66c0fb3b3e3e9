/*
 * Provides request helpers for consignment and distribution relations that share one AliApiProxy.
 * Each method creates one request object, copies its arguments onto it and starts an asynchronous
 * call with the matching response class. Results go only to the caller's listener, and nothing is
 * kept between calls, so the methods can be called in any order. queryOrderCondition and
 * createRelation take the same arguments and listener type, ConditionResponseData, even though
 * their request and response classes differ.
 */
package com.alibaba.wireless.detail.netdata;

import com.alibaba.wireless.detail.netdata.distribute.ConditionResponseData;
import com.alibaba.wireless.detail.netdata.distribute.CreateRelationRequest;
import com.alibaba.wireless.detail.netdata.distribute.CreateRelationResponse;
import com.alibaba.wireless.detail.netdata.distribute.QueryOrderConditionRequest;
import com.alibaba.wireless.detail.netdata.distribute.QueryOrderConditionResponse;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationRequest;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponse;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationRequest;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponse;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoRequest;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponse;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsRequest;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponse;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

/**
 * 批发详情网络请求
 *
 */
public class DxConsignBO {
    /**
     * This proxy is created with the instance and reused for every request it sends.
     */
    private AliApiProxy mApiProxy = new AliApiProxy();

    // 创建托管关系
    public void create(String hostuserid, String guestuserid, V5RequestListener2<CreateConsignRelationResponseData> listener) {
        // Passes the host and guest user ids unchecked, so null or empty values go to the server
        // as given.
        CreateConsignRelationRequest request = new CreateConsignRelationRequest();
        request.setHostuserid(hostuserid);
        request.setGuestuserid(guestuserid);
        mApiProxy.asyncApiCall(request, CreateConsignRelationResponse.class, listener);
    }

    // 查询托管关系
    public void query(String userId, String sellerUserId, String offerId, V5RequestListener2<QueryConsignRelationResponseData> listener) {
        // Identifies the relation by the current user, the seller user and the offer together.
        QueryConsignRelationRequest request = new QueryConsignRelationRequest();
        request.setUserId(userId);
        request.setSellerUserId(sellerUserId);
        request.setOfferId(offerId);
        mApiProxy.asyncApiCall(request, QueryConsignRelationResponse.class, listener);
    }


    /**
     * 货源页的托管动作
     *
     * @param offerId       货源
     * @param userId        当前操作用户
     * @param sellerUserId  查询的sellerid
     * @param listener      网络请求回调
     */
    public void consign(String offerId, String userId, String sellerUserId, V5RequestListener2<TransferToTaobaoResponseData> listener) {
        // Takes the offer first, then the acting user and the seller being queried, which is a
        // different argument order from query().
        TransferToTaobaoRequest request = new TransferToTaobaoRequest();
        request.setOfferId(offerId);
        request.setUserId(userId);
        request.setSellerUserId(sellerUserId);
        mApiProxy.asyncApiCall(request, TransferToTaobaoResponse.class, listener);
    }

    /**
     * 建立微供关系
     *
     * @param offerId       货源
     * @param listener      网络请求回调
     */
    public void buildMicrosupplyRelations(String offerId, V5RequestListener2<BuildMicrosupplyRelationsResponseData> listener) {
        // Sends only the offer id, with no user or seller fields set on the request.
        BuildMicrosupplyRelationsRequest request = new BuildMicrosupplyRelationsRequest();
        request.setOfferId(offerId);
        mApiProxy.asyncApiCall(request, BuildMicrosupplyRelationsResponse.class, listener);
    }

    public void queryOrderCondition(String sellerUserId, String fxScene, V5RequestListener2<ConditionResponseData> listener) {
        // Uses the seller user id and the scene value to query order conditions, and the result
        // comes back as ConditionResponseData.
        QueryOrderConditionRequest request = new QueryOrderConditionRequest();
        request.setSellerUserId(sellerUserId);
        request.setFxScene(fxScene);
        mApiProxy.asyncApiCall(request, QueryOrderConditionResponse.class, listener);
    }

    public void createRelation(String sellerUserId, String fxScene, V5RequestListener2<ConditionResponseData> listener) {
        // Takes the same inputs as queryOrderCondition, but sends a CreateRelationRequest and
        // expects a CreateRelationResponse, while the listener receives the same
        // ConditionResponseData type.
        CreateRelationRequest request = new CreateRelationRequest();
        request.setSellerUserId(sellerUserId);
        request.setFxScene(fxScene);
        mApiProxy.asyncApiCall(request, CreateRelationResponse.class, listener);
    }
}
