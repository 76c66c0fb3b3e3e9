/*
 * Wraps five live demand API calls. Each builds an MtopApi through AlinnApiConst with version
 * "1.0" and both ecode and session true, adds its own parameters and sends it asynchronously
 * through NetService. The three lookups use GET and map to response classes; the two submissions
 * use POST and map to Object. Results reach callers only through the listener.
 */
package com.alibaba.wireless.livecore.alinn;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.alinn.model.DemandOfferData;
import com.alibaba.wireless.livecore.alinn.model.DemandOfferInfoResponse;
import com.alibaba.wireless.livecore.alinn.model.DemandOfferResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.V5RequestListener2;

public class SmartPointBusiness {

    /**
     * 根据liveId获取
     */
    public static void getDemandOfferInfoByLiveId(String liveId, V5RequestListener2<DemandOfferData> listener) {
        MtopApi apiRequest = AlinnApiConst.apiDefine(AlinnApiConst.GET_DEMAND_OFFER_INFO_BY_LIVE_ID, "1.0", true, true);
        apiRequest.put("liveId", liveId);
        NetService netService = ServiceManager.get(NetService.class);
        // The response is parsed as DemandOfferResponse while the listener is typed on
        // DemandOfferData; the batch lookup uses the same pair.
        NetRequest netRequest = new NetRequest(apiRequest, DemandOfferResponse.class);
        // false selects GET for this lookup.
        netRequest.setMethodPost(false);
        netService.asynConnect(netRequest, listener);
    }

    /**
     * 根据商品id获取
     */
    public static void getDemandOfferInfoByOfferId(String offerId, V5RequestListener2<DemandOfferData.DemandOfferInfoData> listener) {
        MtopApi apiRequest = AlinnApiConst.apiDefine(AlinnApiConst.GET_DEMAND_OFFER_INFO_BY_OFFER_ID, "1.0", true, true);
        apiRequest.put("offerId", offerId);
        NetService netService = ServiceManager.get(NetService.class);
        // The response is parsed as DemandOfferInfoResponse while the listener is typed on
        // DemandOfferInfoData.
        NetRequest netRequest = new NetRequest(apiRequest, DemandOfferInfoResponse.class);
        netRequest.setMethodPost(false);
        netService.asynConnect(netRequest, listener);
    }


    /**
     * 根据商品idString获取
     *
     * @param offerIdsString ","分割的offerId
     * @param listener
     */
    public static void getDemandOfferInfoBatch(String offerIdsString, V5RequestListener2<DemandOfferData> listener) {
        MtopApi apiRequest = AlinnApiConst.apiDefine(AlinnApiConst.GET_DEMAND_OFFER_INFO_BATCH, "1.0", true, true);
        // The comma-joined ids go out as one string; nothing here splits, trims or checks them, so
        // an empty string is sent as it is.
        apiRequest.put("offerIdsString", offerIdsString);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(apiRequest, DemandOfferResponse.class);
        netRequest.setMethodPost(false);
        netService.asynConnect(netRequest, listener);
    }

    /**
     * 提交智能识别商品
     */
    public static void postIntelligentResult(String liveId, long timestamp,
                                             String offerId, NetDataListener listener) {
        MtopApi apiRequest = AlinnApiConst.apiDefine(AlinnApiConst.POST_INTELLIGENT_RESULT, "1.0", true, true);
        apiRequest.put("liveId", liveId);
        // The long timestamp is sent unchanged; its unit is not fixed here.
        apiRequest.put("timestamp", timestamp);
        apiRequest.put("offerId", offerId);

        NetService netService = ServiceManager.get(NetService.class);
        // The response is mapped only to Object, so callers get no typed result.
        NetRequest netRequest = new NetRequest(apiRequest, Object.class);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, listener);
    }


    public static void logIntelligentResult(String liveId, String offerId, String frameURL,
                                            NetDataListener listener) {
        // Uses the same flags as postIntelligentResult, but only logs the result; frameURL is
        // passed unchanged.
        MtopApi apiRequest = AlinnApiConst.apiDefine(AlinnApiConst.LOG_INTELLIGENT_RESULT, "1.0", true, true);

        apiRequest.put("liveId", liveId);
        apiRequest.put("offerId", offerId);
        apiRequest.put("frameURL", frameURL);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(apiRequest, Object.class);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, listener);
    }
}
