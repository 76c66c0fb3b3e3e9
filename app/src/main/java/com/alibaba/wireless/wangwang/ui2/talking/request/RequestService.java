/*
 * Static helpers for the message page; each builds one request, sends it asynchronously and
 * delivers the outcome to a NetDataListener, a returned LiveData<NetResult> or a
 * MessageRequestCallback. Most requests are addressed one of two ways: by a cid of the form
 * name:name with methodName execute and a JSON params object, or by a gateway service name with
 * fcGroup legacy-mbox, fcName wireless-chat-service and params serialized to a JSON string. The
 * others are MtopApi objects that set the API name, version and flags directly. Requests go out
 * through a new NetClient, an AliApiProxy, or the NetService that ServiceLocator returns. No state
 * is kept between calls apart from the static $surgeonFlag, which most methods consult first.
 */
package com.alibaba.wireless.wangwang.ui2.talking.request;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.im.init.mtop.UserAllInfoResponse;
import com.alibaba.wireless.im.ui.home.msgTab.OrderTabStatusResponse;
import com.alibaba.wireless.im.ui.home.msgTab.response.BuyersOrderListResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.mtop.CalendarInfoResponse;
import com.alibaba.wireless.wangwang.mtop.CalendarReadedResponse;
import com.alibaba.wireless.wangwang.mtop.ClearAllMessageResponse;
import com.alibaba.wireless.wangwang.mtop.GetIsSellerResponse;
import com.alibaba.wireless.wangwang.mtop.MtopMboxCbuWebGatewayRequest;
import com.alibaba.wireless.wangwang.mtop.MtopMboxFcCommonGatewayRequest;
import com.alibaba.wireless.wangwang.mtop.OfferModelUrlToCardResponse;
import com.alibaba.wireless.wangwang.mtop.StandardRequest;
import com.alibaba.wireless.wangwang.mtop.UserIconListResponse;
import com.alibaba.wireless.wangwang.mtop.UserIconResponse;
import com.alibaba.wireless.wangwang.mtop.UserTagsRequest;
import com.alibaba.wireless.wangwang.mtop.UserTagsResponse;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MBoxgetJsonComponentRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.StarTagResponse;
import com.alibaba.wireless.wangwang.ui2.push.mtop.response.BusinessListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

/**
 * Every method is static and creates a fresh request object on each call, so concurrent calls
 * share no request state.
 */
@Deprecated
public class RequestService {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 查询商品信息
     * 从offerModel到offerCard的公共转换调用方法
     *
     * @param listener 回调
     */
    public static void RequestOfferInfo(String offerId, NetDataListener listener) {
        // If $surgeonFlag supports this method's key, the raw arguments are forwarded to it and
        // nothing is sent from here; each method with this preamble uses its own key and behaves
        // the same way.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{offerId, listener});
            return;
        }

        UserTagsRequest request = new UserTagsRequest();
        // The cid repeats the service name on both sides of the colon, giving
        // wwOfferCardInfo:wwOfferCardInfo; every cid built in this class follows that pattern.
        request.setCid("wwOfferCardInfo" + ":" + "wwOfferCardInfo");
        request.setMethodName("execute");
        JSONObject object = new JSONObject();
        object.put("offerId", offerId);
        // These cid requests take the JSONObject itself, whereas the gateway requests further down
        // take its string form.
        request.setParams(object);
        NetClient netClient = new NetClient();
        // A new NetClient is created for each call, and the listener receives the result typed as
        // OfferModelUrlToCardResponse.
        netClient.asyncConnect(request, OfferModelUrlToCardResponse.class, listener);
    }

    /**
     * 标记消息被阅读
     *
     * @param listener 回调
     */
    public static void asynMarkCalendarReaded(NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{listener});
            return;
        }

        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("updateUnreadMsgActStatus" + ":" + "updateUnreadMsgActStatus");
        request.setMethodName("execute");
        JSONObject object = new JSONObject();
        // The user id is read from UserInfoManager at the moment of the call, not cached, so the
        // request carries whatever that returns then.
        object.put("userId", UserInfoManager.getInstance().getUserId());
        request.setParams(object);
        // The NetRequest pairs the request with its response class; the NetService is looked up
        // through ServiceLocator on every call.
        NetRequest netRequest = new NetRequest(request, CalendarReadedResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, listener);
    }

    /**
     * 请求未读消息日程数据
     *
     * @param listener 回调
     */
    public static void asynRequestCalendarInfo(NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{listener});
            return;
        }

        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("queryUnreadMsgAct" + ":" + "queryUnreadMsgAct");
        request.setMethodName("execute");
        JSONObject object = new JSONObject();
        object.put("userId", UserInfoManager.getInstance().getUserId());
        request.setParams(object);
        NetRequest netRequest = new NetRequest(request, CalendarInfoResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, listener);
    }

    /**
     * 异步请求清除所有未读消息
     *
     * @param listener 回调
     */
    public static void asynRequestClearAllMsg(NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{listener});
            return;
        }

        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("queryUnreadMsgAct" + ":" + "queryUnreadMsgAct");
        request.setMethodName("execute");
        JSONObject object = new JSONObject();
        // Three params are sent: the app key, the current user id, and channelIdList as an empty
        // list.
        object.put("appKey", AppUtil.getAppKey());
        object.put("userId", UserInfoManager.getInstance().getUserId());
        object.put("channelIdList", new ArrayList());
        request.setParams(object);
        NetRequest netRequest = new NetRequest(request, ClearAllMessageResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, listener);
    }

    public static void asyncConversationTagsList(List<String> targetLoginIdList, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{targetLoginIdList, listener});
            return;
        }

        UserTagsRequest request = new UserTagsRequest();
        request.setCid("chatListUserTagService" + ":" + "chatListUserTagService");
        request.setMethodName("execute");
        JSONObject object = new JSONObject();
        // The list is serialized to text first, so params holds a string rather than a nested
        // array: the list a, b is stored as the text ["a","b"].
        object.put("targetLoginIdList", JSONObject.toJSONString(targetLoginIdList));
        request.setParams(object);
        NetClient netClient = new NetClient();
        netClient.asyncConnect(request, UserTagsResponse.class, listener);
    }

    public static void asyncGetIsSeller(NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{listener});
            return;
        }

        // This StandardRequest overrides its API name with the login-requiring variant and is sent
        // through AliApiProxy, the only call here that uses that path.
        StandardRequest standardRequest = new StandardRequest();
        standardRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        standardRequest.setCid("queryUserShopStatus" + ":" + "queryUserShopStatus");
        standardRequest.setMethodName("execute");
        // The params object is empty, so only the cid and method name identify what is asked.
        standardRequest.setParams(new JSONObject());

        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(standardRequest, GetIsSellerResponse.class, listener);
    }

    public static void asyncNewConversationTagsList(List<String> targetLoginIdList, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{targetLoginIdList, listener});
            return;
        }

        // This goes through the FC common gateway under the service name
        // newChatListUserTagService, yet its result uses the same UserTagsResponse type as
        // asyncConversationTagsList.
        MtopMboxFcCommonGatewayRequest mMboxFcRequest = new MtopMboxFcCommonGatewayRequest();
        mMboxFcRequest.setServiceName("newChatListUserTagService");
        mMboxFcRequest.setFcGroup("legacy-mbox");
        mMboxFcRequest.setFcName("wireless-chat-service");
        JSONObject paramObject = new JSONObject();
        paramObject.put("targetLoginIdList", JSONObject.toJSONString(targetLoginIdList));
        // Gateway params are a string, so the list is encoded twice: ["a"] becomes
        // {"targetLoginIdList":"[\"a\"]"}.
        mMboxFcRequest.setParams(paramObject.toJSONString());

        NetClient netClient = new NetClient();
        netClient.asyncConnect(mMboxFcRequest, UserTagsResponse.class, listener);
    }

    /**
     * 获取登录用户自己的头像
     *
     * @param listener 回调
     */
    public static void asyncRequestUserIcon(NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{listener});
            return;
        }

        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("userIconServiceByLoginId" + ":" + "userIconServiceByLoginId");
        request.setMethodName("execute");
        JSONObject object = new JSONObject();
        // Unlike the calendar calls, this takes the login id from MemberServiceHolder rather than
        // the user id from UserInfoManager.
        object.put("loginId", MemberServiceHolder.getInstance().getLoginId());
        request.setParams(object);
        NetRequest netRequest = new NetRequest(request, UserIconResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, listener);
    }

    /**
     * 批量获取头像的方法
     *
     * @param loginIds 用户loginId列表
     * @param listener 回调
     */
    public static void asyncRequestUserIconList(List<String> loginIds, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{loginIds, listener});
            return;
        }

        MtopMboxCbuWebGatewayRequest gatewayRequest = new MtopMboxCbuWebGatewayRequest();
        gatewayRequest.setServiceName("batchQueryIconByuserIds");
        gatewayRequest.setFcGroup("legacy-mbox");
        gatewayRequest.setFcName("wireless-chat-service");
        JSONObject params = new JSONObject();
        // The ids are joined with commas and no trailing comma, so a, b, c gives a,b,c, a single
        // id gives just that id, and an empty list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < loginIds.size(); i++) {
            stringBuilder.append(loginIds.get(i));
            if (i != loginIds.size() - 1) {
                stringBuilder.append(",");
            }
        }

        params.put("userIds", stringBuilder.toString());
        gatewayRequest.setParams(params.toJSONString());
        NetRequest netRequest = new NetRequest(gatewayRequest, UserIconListResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, listener);
    }

    /**
     * 赠券请求
     */
    public static void couponRequest(String sellerId, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{sellerId, listener});
            return;
        }

        MtopAcquireCouponInfoRequest couponRequest = new MtopAcquireCouponInfoRequest();
        couponRequest.setCid("ApplyJZCouponService" + ":" + "ApplyJZCouponService");
        couponRequest.setMethodName("execute");
        StringBuffer stringBuffer = new StringBuffer("{\"sellerId\":");
        stringBuffer.append(sellerId).append("}");
        couponRequest.setParams(stringBuffer.toString());
        NetClient mClient = new NetClient();
        mClient.asyncConnect(couponRequest, MtopAcquireCouponResponse.class, listener);
    }

    public static LiveData<NetResult> fetchUserIconsLiveData(List<String> loginIds, List<String> userIds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (LiveData<NetResult>) surgeon.surgeon$dispatch("11", new Object[]{loginIds, userIds});
        }

        MtopMboxCbuWebGatewayRequest gatewayRequest = new MtopMboxCbuWebGatewayRequest();
        gatewayRequest.setServiceName("batchQueryIconByuserIds");
        gatewayRequest.setFcGroup("legacy-mbox");
        gatewayRequest.setFcName("wireless-chat-service");
        JSONObject params = new JSONObject();
        StringBuilder stringBuilder = new StringBuilder();
        // The lists are paired by index as loginId@userId: loginIds [a, b] and userIds [1, 2] give
        // a@1,b@2. userIds must be at least as long as loginIds, or get(i) throws
        // IndexOutOfBoundsException; any extra userIds are ignored.
        for (int i = 0; i < loginIds.size(); i++) {
            stringBuilder.append(loginIds.get(i));
            stringBuilder.append("@");
            stringBuilder.append(userIds.get(i));
            if (i != loginIds.size() - 1) {
                stringBuilder.append(",");
            }
        }

        params.put("userIds", stringBuilder.toString());
        gatewayRequest.setParams(params.toJSONString());
        NetRequest netRequest = new NetRequest(gatewayRequest, UserIconListResponse.class);
        // There is no listener here: enqueue returns the LiveData that will receive the NetResult,
        // and the caller has to observe it.
        return ServiceLocator.get(NetService.class).enqueue(netRequest);
    }

    public static LiveData<NetResult> fetchUserInfosLiveData(List<String> targetLoginIdList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (LiveData<NetResult>) surgeon.surgeon$dispatch("12", new Object[]{targetLoginIdList});
        }

        MtopMboxCbuWebGatewayRequest gatewayRequest = new MtopMboxCbuWebGatewayRequest();
        gatewayRequest.setServiceName("chatListUserInfoService");
        gatewayRequest.setFcGroup("legacy-mbox");
        gatewayRequest.setFcName("wireless-chat-service");
        JSONObject params = new JSONObject();
        // As in asyncNewConversationTagsList, the list ends up as a JSON string nested inside the
        // params JSON string.
        params.put("targetLoginIdList", JSONObject.toJSONString(targetLoginIdList));
        gatewayRequest.setParams(params.toJSONString());
        NetRequest netRequest = new NetRequest(gatewayRequest, UserAllInfoResponse.class);
        return ServiceLocator.get(NetService.class).enqueue(netRequest);
    }

    /**
     * The buyers' order list of the messages page's order tab, with the time the tab was last
     * clicked; the result (a BuyersOrderListResponse) arrives in the returned LiveData.
     */
    public static LiveData<NetResult> fetchBuyersOrderList() {
        MtopMboxCbuWebGatewayRequest gatewayRequest = new MtopMboxCbuWebGatewayRequest();
        gatewayRequest.setServiceName("buyerOrderListService");
        gatewayRequest.setFcGroup("legacy-mbox");
        gatewayRequest.setFcName("wireless-chat-service");
        // The service gets an empty params object, serialized as {}.
        gatewayRequest.setParams(new JSONObject().toJSONString());
        NetRequest netRequest = new NetRequest(gatewayRequest, BuyersOrderListResponse.class);
        return ServiceLocator.get(NetService.class).enqueue(netRequest);
    }

    /**
     * Tells the server that the order tab was clicked (and whether its red dot showed), so the
     * next order list's lastClickTime is this click.
     */
    public static void trackBuyerOrderTabClick(boolean hadRedDot) {
        MtopMboxCbuWebGatewayRequest gatewayRequest = new MtopMboxCbuWebGatewayRequest();
        gatewayRequest.setServiceName("buyerOrderTabClickService");
        gatewayRequest.setFcGroup("legacy-mbox");
        gatewayRequest.setFcName("wireless-chat-service");
        JSONObject params = new JSONObject();
        // The flag is sent as a JSON boolean, e.g. {"isShowRed":true}.
        params.put("isShowRed", hadRedDot);
        gatewayRequest.setParams(params.toJSONString());
        // The LiveData returned by enqueue is dropped, so no caller observes the outcome of this
        // report.
        ServiceLocator.get(NetService.class).enqueue(new NetRequest(gatewayRequest, OrderTabStatusResponse.class));
    }

    public static void queryStarTags(NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{listener});
            return;
        }

        // This is a direct MtopApi call at version 2.0 with ECODE and session flags set, posted
        // rather than routed through a cid or gateway service.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.qianniu.airisland.tag.page.get";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.VERSION = "2.0";
        api.put("tenantId", "QIANNIU_RECEPTION");
        // Only one request is made, with pageSize 100 and startIdExclude 0; nothing here asks for
        // further pages.
        api.put("pageSize", 100);
        api.put("startIdExclude", 0);
        HashMap<String, String> context = new HashMap<String, String>();
        context.put("bizDomain", "cbu");
        // context and tagGroupCodes are put as a Map and a List, not as pre-serialized strings
        // like the gateway params.
        api.put("context", context);
        ArrayList<String> tagGroupCodes = new ArrayList<>();
        tagGroupCodes.add("QIANNIU_STAR");
        api.put("tagGroupCodes", tagGroupCodes);
        api.put("needSyncId", true);
        NetService netService = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(api, StarTagResponse.class);
        // This is the only request in the class whose NetRequest is switched to POST.
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, listener);
    }

    /** Told whether a follow went through. */
    public interface MessageRequestCallback {
        /**
         * followQuest and unFollowQuest each call one of these at most once per request, and
         * neither is called when the callback passed in is null.
         */
        void onSuccess();

        void onFail();
    }

    /**
     * Follows the target that the card's follow arguments name (passed through unchanged); a
     * transport or API failure both end in onFail.
     */
    public static void followQuest(String followArgs, final MessageRequestCallback callback) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.hetu.commonFollow";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("followArgs", followArgs);
        // The generic POJOResponse type is used because only the success flags of the result are
        // checked.
        NetRequest netRequest = new NetRequest(api, com.alibaba.wireless.mvvm.support.mtop.POJOResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // With a null callback the request is still sent; its result is simply discarded.
                if (callback == null) {
                    return;
                }
                // Success needs all three: a non-null result, isSuccess and isApiSuccess. Every
                // other case, including a null result, goes to onFail.
                if (result != null && result.isSuccess() && result.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }

            // Progress updates are ignored; only the final result matters.
            @Override
            public void onProgress(String seqNo, int progress, int total) {
            }
        });
    }
    /**
     * Revokes the follow that the card's follow arguments name; a transport or API failure both
     * end in onFail.
     */
    public static void unFollowQuest(String followArgs, final MessageRequestCallback callback) {
        MtopApi api = new MtopApi();
        // This matches followQuest except for the revoke API name; the callback handling is a
        // separate copy, so a change to one does not reach the other.
        api.API_NAME = "mtop.alibaba.wireless.hetu.commonRevokeFollow";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("followArgs", followArgs);
        NetRequest netRequest = new NetRequest(api, com.alibaba.wireless.mvvm.support.mtop.POJOResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (callback == null) {
                    return;
                }
                // The success test is the same as in followQuest: a null result, a transport
                // failure or an API failure each lead to onFail.
                if (result != null && result.isSuccess() && result.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onProgress(String seqNo, int progress, int total) {
            }
        });
    }

    /**
     * Suppliers that sent the logged-in user business messages, each with its latest title and
     * unread count; the result arrives as a BusinessListResponse.
     */
    public static void requestBusinessList(NetDataListener listener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.microsupply.message.getsuppliersmsglist";
        api.VERSION = "1.0";
        // NEED_ECODE is false here, unlike every other MtopApi built in this class; the session is
        // still required.
        api.NEED_ECODE = false;
        api.NEED_SESSION = true;
        // No params are added, so the request is scoped only by the session it is sent with.
        NetRequest netRequest = new NetRequest(api, BusinessListResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, listener);
    }
}
