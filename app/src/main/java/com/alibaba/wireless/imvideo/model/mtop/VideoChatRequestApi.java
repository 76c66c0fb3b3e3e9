/*
 * Static helpers that each send one asynchronous server request for the video-chat feature and
 * hand the parsed reply to a caller's listener. Every method builds a fresh request object, sets
 * its routing fields, packs its arguments into a JSON string as the request params, and calls
 * AliApiProxy.asyncApiCall with the response class to parse into. The methods come in two shapes:
 * a component id plus method name "execute" on a dedicated request class, or an
 * MtopMboxFcCommonGatewayRequest addressed by function group, function name and service name. No
 * state is shared between calls, so they can be made in any order.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.mtop.MtopMboxFcCommonGatewayRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoChatRequestApi implements IMTOPDataObject {
    /**
     * Uses a fixed JSON literal rather than a JSONObject, because the arguments never vary: the
     * component id "getCalleeInfo" with an empty component parameter object.
     */
    public static void requestOffVideoChatInfo(NetDataListener netDataListener){
        AliApiProxy aliApiProxy = new AliApiProxy();
        final VideoChatOffInfoRequest offInfoRequest = new VideoChatOffInfoRequest();
        offInfoRequest.setCid("mboxFnService:mboxFnService");
        offInfoRequest.setMethodName("execute");
        String param = "{ \"fnComponentId\":\"getCalleeInfo\", \"fnComponentParam\":{} }";
        offInfoRequest.setParams(param);
        aliApiProxy.asyncApiCall(offInfoRequest, VideoChatOffInfoResponse.class, netDataListener);
    }

    /**
     * Reuses VideoChatOffInfoRequest with a different component id, and has the reply parsed as
     * UserInfoResponse instead of VideoChatOffInfoResponse.
     */
    public static void requestBuyerInfo(String loginId, NetDataListener netDataListener){
        AliApiProxy aliApiProxy = new AliApiProxy();
        final VideoChatOffInfoRequest offInfoRequest = new VideoChatOffInfoRequest();
        offInfoRequest.setCid("getBeforeAnwserInfo:getBeforeAnwserInfo");
        offInfoRequest.setMethodName("execute");
        JSONObject param = new JSONObject();
        param.put("targetLoginId", loginId);
        // With fastjson's default serialization, a null loginId is left out of the output, so the
        // server receives "{}" rather than a null targetLoginId.
        offInfoRequest.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(offInfoRequest, UserInfoResponse.class, netDataListener);
    }

    public static void requestSellerInfo(String loginId, NetDataListener netDataListener){
        AliApiProxy aliApiProxy = new AliApiProxy();
        final SellerInfoRequest sellerInfoRequest = new SellerInfoRequest();
        sellerInfoRequest.setCid("getCallInfo:getCallInfo");
        sellerInfoRequest.setMethodName("execute");
        JSONObject param = new JSONObject();
        param.put("targetLoginId", loginId);
        sellerInfoRequest.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(sellerInfoRequest, SellerInfoResponse.class, netDataListener);
    }

    /**
     * Thin wrapper that fixes the redirection action to "av_chat"; requestSubAccountIM is the same
     * call with "normal".
     */
    public static void requestSubAccountVideo(String targetAccount, NetDataListener netDataListener){
        requestSubAccount(targetAccount, "av_chat", netDataListener);
    }

    public static void requestSubAccountIM(String targetAccount, NetDataListener netDataListener){
        requestSubAccount(targetAccount, "normal", netDataListener);
    }

    /**
     * Redirection request for a target account under a given action. For example,
     * requestSubAccountVideo("abc", l) sends params holding targetAccount "abc" and action
     * "av_chat", and the reply is parsed as SubAccountInfoResponse.
     */
    public static void requestSubAccount(String targetAccount, String action, NetDataListener netDataListener){
        AliApiProxy aliApiProxy = new AliApiProxy();
        final SubAccountInfoRequest subAccountRequest = new SubAccountInfoRequest();
        subAccountRequest.setCid("userRedirection:userRedirection");
        subAccountRequest.setMethodName("execute");
        JSONObject param = new JSONObject();
        param.put("targetAccount", targetAccount);
        param.put("action", action);
        subAccountRequest.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(subAccountRequest, SubAccountInfoResponse.class, netDataListener);
    }

    /**
     * Reports a call event for the current seller to the gateway. It takes no listener and passes
     * null in its place. HomeEventReceiver calls it with "user_offline_event" and empty strings
     * for buyerUserId and topic.
     */
    public static void syncVideoCallState(String callEvent, String buyerUserId, String topic){
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("cbu-vr-tec-faas");
        request.setServiceName("factoryVideoCallStatusService");

        JSONObject param = new JSONObject();
        param.put("callEvent", callEvent);
        // The seller id is not a parameter; it is read from the logged-in member at send time, so
        // the request reflects whoever is logged in when it is sent.
        param.put("sellerLoginId" , AliMemberHelper.getService().getLoginId());
        param.put("buyerUserId", buyerUserId);
        param.put("topic", topic);
        request.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(request, SyncCallVideoStateResponse.class, null);
    }

    public static void requestFactoryManagerInfo(String facLoginId, NetDataListener netDataListener){
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest infoRequest = new MtopMboxFcCommonGatewayRequest();
        infoRequest.setFcGroup("cbu-seller-fc");
        infoRequest.setFcName("zgc-exhibition");
        infoRequest.setServiceName("queryFactoryInfos");
        JSONObject param = new JSONObject();
        param.put("facLoginId", facLoginId);
        infoRequest.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(infoRequest, FactoryManagerInfoResponse.class, netDataListener);
    }

    /**
     * Builds nested params: the title goes into an inner object under "chatRoomContent", next to
     * the current member's login id under "sellerLoginId".
     */
    public static void requestStartChatRoom(String channelName, String channelTitle, NetDataListener netDataListener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("cbu-vr-tec-faas");
        request.setServiceName("chatRoomService");
        JSONObject param = new JSONObject();
        JSONObject content = new JSONObject();
        param.put("sellerLoginId" , AliMemberHelper.getService().getLoginId());
        content.put("chatRoomTitle", channelTitle);
        param.put("chatRoomContent", content);
        request.setParams(param.toJSONString());

        aliApiProxy.asyncApiCall(request, StartChatRoomResponse.class, netDataListener);
    }

    public static void requestBuyerIdentity(String buyerId, NetDataListener netDataListener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setFcGroup("cbu-seller-fc");
        request.setFcName("zgc-exhibition");
        request.setServiceName("queryBuyerIdentity");
        JSONObject param = new JSONObject();
        param.put("buyerId", buyerId);
        request.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(request, BuyerIdentityResponse.class, netDataListener);
    }

    /**
     * No arguments are needed, so an empty JSONObject is sent and serializes to "{}".
     */
    public static  void requestFactoryVideos(NetDataListener netDataListener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setFcGroup("cbu-seller-fc");
        request.setFcName("zgc-exhibition");
        request.setServiceName("queryFactoryVideos");
        JSONObject param = new JSONObject();
        request.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(request, FactoryVideosResponse.class, netDataListener);
    }

    public static void requestFollowFactory(String facLoginId, NetDataListener netDataListener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setFcGroup("cbu-seller-fc");
        request.setFcName("zgc-exhibition");
        request.setServiceName("followFactory");
        JSONObject param = new JSONObject();
        param.put("facLoginId", facLoginId);
        request.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(request, FollowFactoryResponse.class, netDataListener);
    }

    /**
     * Same gateway target as requestFollowFactory but with a different service name; both replies
     * are parsed into FollowFactoryResponse.
     */
    public static void requestFollowStatus(String facLoginId, NetDataListener netDataListener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setFcGroup("cbu-seller-fc");
        request.setFcName("zgc-exhibition");
        request.setServiceName("queryFollowStatus");
        JSONObject param = new JSONObject();
        param.put("facLoginId", facLoginId);
        request.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(request, FollowFactoryResponse.class, netDataListener);
    }

    /**
     * The loginId argument is sent under the key "facLoginId", and offerIds is passed through as a
     * single string without being split.
     */
    public static void requestOptionPageUrl(String role, String loginId, String offerIds, NetDataListener netDataListener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setFcGroup("cbu-seller-fc");
        request.setFcName("zgc-exhibition");
        request.setServiceName("videoScreenIcon");
        JSONObject param = new JSONObject();
        param.put("role", role);
        param.put("facLoginId", loginId);
        param.put("offerIds", offerIds);
        request.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(request, QueryLinksResponse.class, netDataListener);
    }

    /**
     * Sends facMemberId to the "queryMemberInfos" service and parses the reply as
     * QueryUserInfoResponse.
     */
    public static void requestTargetInfo(String facMemberId, NetDataListener netDataListener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        final MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setFcGroup("cbu-seller-fc");
        request.setFcName("zgc-exhibition");
        request.setServiceName("queryMemberInfos");
        JSONObject param = new JSONObject();
        param.put("facMemberId", facMemberId);
        request.setParams(param.toJSONString());
        aliApiProxy.asyncApiCall(request, QueryUserInfoResponse.class, netDataListener);
    }
}
