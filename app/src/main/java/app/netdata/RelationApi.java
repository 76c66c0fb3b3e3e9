/*
 * Wraps five relation and distribution requests. Each is a one-shot call that fills a request
 * object and hands it to a shared NetClient for asynchronous sending. The response class passed
 * with each request decides how the reply is parsed, and the caller's callback receives the
 * result. No state is kept between calls apart from the client.
 */
package app.netdata;

import com.alibaba.wireless.detail.netdata.distribute.CreateRelationRequest;
import com.alibaba.wireless.detail.netdata.distribute.CreateRelationResponse;
import com.alibaba.wireless.detail.netdata.distribute.QueryOrderConditionRequest;
import com.alibaba.wireless.detail.netdata.distribute.QueryOrderConditionResponse;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationRequest;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponse;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoRequest;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponse;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsRequest;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponse;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.util.UiRequestListener;

import app.detail2.ApplyRelationCallback;
import detail.transfer.TransferResponseListener;
import app.consign.ConsignRelationCallback;

public final class RelationApi {

    /**
     * A single client, created with the instance, sends all five request types.
     */
    public final NetClient client = new NetClient();

    public void buildMicrosupplyRelations(String supplyOfferId, ConsignRelationCallback callback) {
        BuildMicrosupplyRelationsRequest request = new BuildMicrosupplyRelationsRequest();
        // The supply offer id is the only field set on this request.
        request.setOfferId(supplyOfferId);
        client.asyncConnect(request, BuildMicrosupplyRelationsResponse.class, callback);
    }

    public void transferToTaobao(String sellerId, String loginId, String transferId, TransferResponseListener callback) {
        TransferToTaobaoRequest request = new TransferToTaobaoRequest();
        // The arguments map onto differently named fields: sellerId goes to the offer id, loginId
        // to the user id, and transferId to the seller user id.
        request.setOfferId(sellerId);
        request.setUserId(loginId);
        request.setSellerUserId(transferId);
        client.asyncConnect(request, TransferToTaobaoResponse.class, callback);
    }

    /**
     * createRelation and queryOrderCondition send the same two fields, seller user id and scene,
     * but with different request and response classes.
     */
    public void createRelation(String sellerUserId, String fxScene, ApplyRelationCallback callback) {
        CreateRelationRequest request = new CreateRelationRequest();
        request.setSellerUserId(sellerUserId);
        request.setFxScene(fxScene);
        client.asyncConnect(request, CreateRelationResponse.class, callback);
    }

    /**
     * The listener's type parameter fixes the delivered data as QueryConsignRelationResponseData.
     */
    public void queryConsignRelation(String userId, String sellerUserId, String offerId, UiRequestListener<QueryConsignRelationResponseData> callback) {
        QueryConsignRelationRequest request = new QueryConsignRelationRequest();
        request.setUserId(userId);
        request.setSellerUserId(sellerUserId);
        request.setOfferId(offerId);
        client.asyncConnect(request, QueryConsignRelationResponse.class, callback);
    }

    /**
     * The listener is a raw UiRequestListener, so the type of data it receives is not checked at
     * compile time.
     */
    public void queryOrderCondition(String sellerUserId, String fxScene, UiRequestListener callback) {
        QueryOrderConditionRequest request = new QueryOrderConditionRequest();
        request.setSellerUserId(sellerUserId);
        request.setFxScene(fxScene);
        client.asyncConnect(request, QueryOrderConditionResponse.class, callback);
    }

}
