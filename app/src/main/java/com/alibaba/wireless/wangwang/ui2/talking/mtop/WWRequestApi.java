/*
 * Wraps the chat screen's backend calls as static methods that each build a fresh request, fill in
 * its fields, and start an asynchronous call. Results come back through the caller's listener;
 * queryLiveStateRx instead returns an Observable. Requests built on MtopMbox…GatewayRequest go
 * through NetClient.asyncConnect with a service name, function group, function name and a JSON
 * string body. The rest go through AliApiProxy.asyncApiCall. No state is kept between calls, and
 * no method here needs to be called before another.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import json.JsonParams;

import android.taobao.zenlarex.extra.uc.c_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.message.mtop.ChatSceneRequest;
import com.alibaba.wireless.im.service.message.mtop.ChatSceneResponse;
import com.alibaba.wireless.im.service.message.mtop.SmartIntentionRequest;
import com.alibaba.wireless.im.service.message.mtop.SmartIntentionResponse;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.mtop.LiveStateResponse;
import com.alibaba.wireless.wangwang.mtop.MsgSettingQueryResponse;
import com.alibaba.wireless.wangwang.mtop.MsgSettingUpdateResponse;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataRequest;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataResponse;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataResponseData;
import com.alibaba.wireless.wangwang.mtop.MtopMboxCbuWebGatewayRequest;
import com.alibaba.wireless.wangwang.mtop.MtopMboxFcCommonGatewayRequest;
import com.alibaba.wireless.wangwang.mtop.OrderAddressUpdateRequest;
import com.alibaba.wireless.wangwang.mtop.OrderAddressUpdateResponse;
import com.alibaba.wireless.wangwang.mtop.StandardRequest;
import com.alibaba.wireless.wangwang.mtop.UniversalResponse;
import com.alibaba.wireless.wangwang.net.AliApiProxy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.List;

public class WWRequestApi {
    /**
     * Sends a quick-phrase request with no parameters; the listener receives the response as
     * GetquickphrasesdataResponse.
     */
    public static void getAliChatPhases(NetDataListener listener) {
        AliApiProxy proxy = new AliApiProxy();
        GetquickphrasesdataRequest request = new GetquickphrasesdataRequest();
        proxy.asyncApiCall(request, GetquickphrasesdataResponse.class, listener);
    }
    /**
     * Asks for the trade info (account type and shop) of the given prefixed WangWang nick.
     */
    public static void requestTradeInfo(String buyerWWNick, NetDataListener listener) {
        AliApiProxy proxy = new AliApiProxy();
        Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoRequest request = new Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoRequest();
        request.setBuyerWWNick(buyerWWNick);
        proxy.asyncApiCall(request, Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponse.class, listener);
    }

    /**
     * Asks the kale service for the cards of the picked coupons; ids is the comma-separated id list.
     */
    public static void requestCoupon(String method, String ids, NetDataListener listener) {
        AliApiProxy proxy = new AliApiProxy();
        Mtop1688KaleServiceRequest request = new Mtop1688KaleServiceRequest();
        request.setMethod(method);
        request.setParams(ids);
        proxy.asyncApiCall(request, Mtop1688KaleCouponServiceResponse.class, listener);
    }

    /**
     * Asks the kale service for the cards of the picked offers; ids is the comma-separated id list.
     */
    public static void requestOffer(String method, String ids, NetDataListener listener) {
        AliApiProxy proxy = new AliApiProxy();
        Mtop1688KaleServiceRequest request = new Mtop1688KaleServiceRequest();
        request.setMethod(method);
        request.setParams(ids);
        proxy.asyncApiCall(request, Mtop1688KaleOfferServiceResponse.class, listener);
    }

    /**
     * Fetches the subscription and notice channel data for pid via the login-required widget
     * service.
     */
    public static void asyncDistributeInfo(String pid, NetDataListener listener){
        StandardRequest standardRequest = new StandardRequest();
        // The four widget-service methods below share this API name and method "execute"; only the
        // cid and the params differ, and the cid picks the component on the server.
        standardRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        standardRequest.setCid("channelSubAndNotice:channelSubAndNotice");
        standardRequest.setMethodName("execute");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", pid);
        // StandardRequest takes the JSONObject itself, whereas the gateway requests further down
        // take params as a serialized string.
        standardRequest.setParams(jsonObject);
        new AliApiProxy().asyncApiCall(standardRequest, GetDistributeInfoResponse.class, listener);
    }

    /**
     * Turns the skip-notice switch of channelId for pid on or off.
     */
    public static void asyncDistributeSwitch(String pid, String channelId, boolean subscribeStatus,NetDataListener listener){
        StandardRequest standardRequest = new StandardRequest();
        standardRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        standardRequest.setCid("cancelOrOpenSkipNotice:cancelOrOpenSkipNotice");
        standardRequest.setMethodName("execute");
        // The body holds id and switchKey, with status added as a JSON boolean, e.g.
        // {"id":"p1","switchKey":"c9","status":true}.
        JSONObject jsonObject = JsonParams.of("id", pid,"switchKey",channelId);
        jsonObject.put("status", subscribeStatus);
        standardRequest.setParams(jsonObject);
        new AliApiProxy().asyncApiCall(standardRequest, GetDistributeSwitchResponse.class, listener);
    }

    /**
     * Turns the subscription of pid on or off; the flag goes under the key subscribeStatus.
     */
    public static void asyncSubscribSwitch(String pid, boolean subscribeStatus,NetDataListener listener){
        StandardRequest standardRequest = new StandardRequest();
        standardRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        standardRequest.setCid("cancelOrOpenSubscribe:cancelOrOpenSubscribe");
        standardRequest.setMethodName("execute");
        JSONObject jsonObject = c_2.c("id", pid);
        jsonObject.put("subscribeStatus", subscribeStatus);
        standardRequest.setParams(jsonObject);
        new AliApiProxy().asyncApiCall(standardRequest, GetSubscribeSwitchResponse.class, listener);
    }

    /**
     * Lists channels through the queryChannelBySubPid component; singleChannel is the only
     * parameter and is sent as the value of subscribeStatus.
     */
    public static void asyncSubscribList(boolean singleChannel,NetDataListener listener){
        StandardRequest standardRequest = new StandardRequest();
        standardRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        standardRequest.setCid("queryChannelBySubPid:queryChannelBySubPid");
        standardRequest.setMethodName("execute");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("subscribeStatus", singleChannel);
        standardRequest.setParams(jsonObject);
        new AliApiProxy().asyncApiCall(standardRequest, GetSubscribeListResponse.class, listener);
    }


    /**
     * Asks the live-status function whether each login id is live, joining all ids into one
     * comma-separated loginIds value.
     */
    public static void queryLiveState(List<String> findLoginIds, NetDataListener listener) {
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("queryLiveInfoService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("live-status-query-for-wangwang");
        JSONObject params = new JSONObject();
        StringBuilder stringBuilder = new StringBuilder();
        // A null list throws NullPointerException here, and a null element is appended as the text
        // "null".
        for (String unique : findLoginIds) {
            stringBuilder.append(unique);
            stringBuilder.append(",");
        }
        // For ["a","b"] the builder holds "a,b,", which becomes "a,b"; for an empty list it stays
        // "" and is sent as is.
        String result = stringBuilder.toString();
        // drop the trailing comma
        params.put("loginIds", result.isEmpty() ? result : result.substring(0, result.length() - 1));
        // The body is sent as a JSON string, e.g. {"loginIds":"a,b"}.
        request.setParams(params.toJSONString());
        new NetClient().asyncConnect(request, LiveStateResponse.class, listener);
    }
    /**
     * Wraps queryLiveState as a cold Observable: each subscription sends a new request and emits
     * one NetResult, then calls onComplete.
     */
    public static Observable<NetResult> queryLiveStateRx(final List<String> findLoginIds) {
        // Each subscriber triggers its own network call, because the request is made inside
        // subscribe and not when the Observable is built.
        return Observable.create(new ObservableOnSubscribe<NetResult>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<NetResult> emitter) throws Exception {
                // If the subscriber has already disposed, no request is sent.
                if (emitter.isDisposed()) {
                    return;
                }
                // onProgress is left empty; only onDataArrive emits anything, and this Observable
                // never calls onError.
                NetDataListener dataListener = new NetDataListener() {
                    @Override
                    public void onProgress(String apiName, int finishCount, int allCount) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // A result that arrives after disposal is dropped; otherwise exactly one
                        // NetResult is emitted, followed by completion.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(netResult);
                            emitter.onComplete();
                        }
                    }
                };
                // The call returns at once, and the emitter fires later from the listener
                // callback.
                queryLiveState(findLoginIds, dataListener);
            }
        });
    }
    /**
     * Saves message or sound settings through the shared setting function, using the update
     * service name.
     */
    public static void updateSoundSetting(HashMap<String, String> paramData, NetDataListener dataListener) {
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wangwangSettingUpdateService");
        request.setFcGroup("cbu-fc");
        request.setFcName("ww-query-setting");
        JSONObject params = new JSONObject();
        // Every entry of paramData is copied as a string pair and nested under paramData, e.g.
        // {"paramData":{"sound":"1"}}; a null map fails in putAll.
        params.putAll(paramData);
        JSONObject param = new JSONObject();
        param.put("paramData", params);
        request.setParams(param.toJSONString());
        new NetClient().asyncConnect(request, MsgSettingUpdateResponse.class, dataListener);
    }

    /**
     * Reads the current settings from the same function as updateSoundSetting, but through the
     * query service name.
     */
    public static void fetchSoundSetting(NetDataListener listener) {
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wangwangSettingQueryService");
        request.setFcGroup("cbu-fc");
        request.setFcName("ww-query-setting");
        JSONObject params = new JSONObject();
        // An empty JSONObject, so the body is "{}".
        request.setParams(params.toJSONString());
        new NetClient().asyncConnect(request, MsgSettingQueryResponse.class, listener);
    }

    /**
     * Asks which chat scene applies to findLoginId; extendParam is passed through unchanged.
     */
    public static void requestChatScene(String findLoginId, String extendParam, NetDataListener dataListener) {
        AliApiProxy proxy = new AliApiProxy();
        ChatSceneRequest request = new ChatSceneRequest();
        request.setFindLoginId(findLoginId);
        request.setExtendParam(extendParam);
        proxy.asyncApiCall(request, ChatSceneResponse.class, dataListener);
    }

    /**
     * 上传开关状态
     *
     * @param openFlag 开启状态
     * @param listener 回调监听
     */
    public static void uploadFlowOpenState(boolean openFlag, NetDataListener listener) {
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wwSuspendedBallStateService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        JSONObject jsonObject = new JSONObject();
        // The flag becomes a JSON boolean, giving {"state":true} or {"state":false}.
        jsonObject.put("state", openFlag);
        request.setParams(jsonObject.toJSONString());
        new NetClient().asyncConnect(request, UniversalResponse.class, listener);
    }

    /**
     * Marks the address of orderId as modified; status is always true, so this call cannot clear
     * the mark.
     */
    public static void updateModifyAddressStatus(String orderId) {
        AliApiProxy proxy = new AliApiProxy();
        OrderAddressUpdateRequest request = new OrderAddressUpdateRequest();
        request.setOrderId(orderId);
        request.setStatus(true);
        // No listener is passed, so the caller has no way to learn the outcome.
        proxy.asyncApiCall(request, OrderAddressUpdateResponse.class, null);
    }

    /**
     * Requests smart intention data for the given scene.
     */
    public static void requestSmartIntention(String scene, NetDataListener listener) {
        AliApiProxy proxy = new AliApiProxy();
        SmartIntentionRequest request = new SmartIntentionRequest();
        request.setScene(scene);
        proxy.asyncApiCall(request, SmartIntentionResponse.class, listener);
    }

    /**
     * Loads the chat page sections in a single call; the listener receives the parsed page data.
     */
    public static void requestNewChatApi(String currentUserLoginId,
                                         String findLoginId,
                                         String appCid,
                                         String offerId,
                                         String orderId,
                                         String lastHopUrl,
                                         String findLastLoginId,
                                         V5RequestListener<MtopAliWwCbuWwImChatPageDataResponseData> listener) {
        AliApiProxy proxy = new AliApiProxy();
        MtopAliWwCbuWwImChatPageDataRequest request = new MtopAliWwCbuWwImChatPageDataRequest();
        request.setCurrentUserLoginId(currentUserLoginId);
        // findLoginId is split with IMNameUtil into a short name and a prefix, which are sent as
        // the id and the domain.
        request.setFindLoginId(IMNameUtil.getShortName(findLoginId));
        request.setFindDomain(IMNameUtil.getPrefix(findLoginId));
        request.setAppCid(appCid);
        HashMap<String, String> extraMap;
        extraMap = new HashMap<>();
        // This fixed list asks for eight page sections, while requestBottomBar asks only for
        // bottomTab.
        extraMap.put("queryList", "topView,titleBar,bottomPlus,bottomOffer,topOffer,sellerTopOrder,bottomTab,topRightData");
        extraMap.put("lastHopUrl", lastHopUrl);
        extraMap.put("offerId", offerId);
        extraMap.put("orderId", orderId);
        // HashMap accepts null values, so an absent offerId, orderId, lastHopUrl or
        // findLastLoginId is put into the map as null.
        extraMap.put("findLastLoginId", findLastLoginId);
        request.setExtraMap(extraMap);
        proxy.asyncApiCall(request, MtopAliWwCbuWwImChatPageDataResponse.class, listener);
    }

    /**
     * Refreshes only the bottom tab, reusing the chat-page request with the same id split as
     * requestNewChatApi.
     */
    public static void requestBottomBar(String currentLoginId, String findLoginId, V5RequestListener<MtopAliWwCbuWwImChatPageDataResponseData> listener) {
        AliApiProxy proxy = new AliApiProxy();
        MtopAliWwCbuWwImChatPageDataRequest request = new MtopAliWwCbuWwImChatPageDataRequest();
        request.setCurrentUserLoginId(currentLoginId);
        request.setFindLoginId(IMNameUtil.getShortName(findLoginId));
        request.setFindDomain(IMNameUtil.getPrefix(findLoginId));
        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("queryList", "bottomTab");
        request.setExtraMap(extraMap);
        proxy.asyncApiCall(request, MtopAliWwCbuWwImChatPageDataResponse.class, listener);
    }

    /**
     * Asks for the chat title bar identities (the login user's and the other side's) of loginId;
     * type is 1 when the other side is an Ali member, else 0.
     */
    public static void getAliIdentity(String loginId, int type, V5RequestListener<ChattitlebarinfoResponseData> listener) {
        AliApiProxy proxy = new AliApiProxy();
        ChattitlebarinfoRequest request = new ChattitlebarinfoRequest();
        request.setFindLoginId(loginId);
        request.setType(type);
        proxy.asyncApiCall(request, ChattitlebarinfoResponse.class, listener);
    }

    /**
     * Asks the widget service for the video-chat identity of the other side (its short user id).
     * The tree names no widget id (cid) for this call, so none is set; a failed or empty answer
     * reaches the listener as null, which the chat title treats as no video title.
     */
    public static void requestVideoChatIdentityInfo(String targetUserId, V5RequestListener<WWVideoChatIdentityData> listener) {
        AliApiProxy proxy = new AliApiProxy();
        WWVideoChatIdentityRequest request = new WWVideoChatIdentityRequest();
        // Like requestVirtualNumber, this call sends its params as a JSON string instead of a
        // JSONObject.
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("targetUserId", targetUserId);
        request.setParams(params.toJSONString());
        proxy.asyncApiCall(request, WWVideoChatIdentityResponse.class, listener);
    }

    /**
     * Asks the widget service (login required) for a virtual number to call loginId on. As above,
     * no widget id is set; on a null or unsuccessful answer the callers dial the real number.
     */
    public static void requestVirtualNumber(String loginId, V5RequestListener<GetVirtualNumberData> listener) {
        AliApiProxy proxy = new AliApiProxy();
        GetVirtualNumberRequest request = new GetVirtualNumberRequest();
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("loginId", loginId);
        request.setParams(params.toJSONString());
        proxy.asyncApiCall(request, GetVirtualNumberResponse.class, listener);
    }

    /**
     * Asks the merchant source service where a conversation with targetLoginId came from; the
     * listener receives a UniversalResponse.
     */
    public static void requestFrom(String targetLoginId, String appCid, String offerId, String senderLoginId, NetDataListener dataListener) {
        MtopMboxCbuWebGatewayRequest request = new MtopMboxCbuWebGatewayRequest();
        request.setServiceName("sourceIdentifyService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-merchant-source-service");
        // appCid is sent under the key link.
        JSONObject jsonObject = JsonParams.of(
            "targetLoginId", targetLoginId,
            "link", appCid);
        jsonObject.put("offerId", offerId);
        // platform is always the number 1.
        jsonObject.put("platform", 1);
        // TextUtils.isEmpty is true for both null and "", so sellerLoginId is added only when a
        // real value is given.
        if (!TextUtils.isEmpty(senderLoginId)) {
            jsonObject.put("sellerLoginId", senderLoginId);
        }
        request.setParams(jsonObject.toJSONString());
        new NetClient().asyncConnect(request, UniversalResponse.class, dataListener);
    }
}
