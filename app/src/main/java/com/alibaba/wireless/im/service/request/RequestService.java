/*
 * Builds and fires the app's IM network calls, one static method per server operation, each
 * handing its answer to the NetDataListener it is given. Most methods fill a gateway request with
 * a service name, an FC group and an FC name, and serialize a JSONObject into its params string.
 * They then wrap it in a NetRequest typed with the expected response class and dispatch it
 * asynchronously through the NetService from ServiceLocator. The MtopApi-based methods set the API
 * name, version and ECODE/SESSION flags directly and go through JsonParams.connect instead.
 * requestChatBottomBar uses AliApiProxy. No method keeps state between calls.
 */
package com.alibaba.wireless.im.service.request;

import helper.JsonParams;

import android.taobao.windvane.extra.uc.c_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.im.init.mtop.QueryOutLinkResponse;
import com.alibaba.wireless.im.page.assistant.model.AssistantPageInfoResponse;
import com.alibaba.wireless.im.service.conversation.mtop.SystemConfigResponse;
import com.alibaba.wireless.im.service.conversation.mtop.SystemMessageResponse;
import com.alibaba.wireless.im.service.login.mtop.WWStatusResponse;
import com.alibaba.wireless.im.service.login.mtop.WWStatusSettingResponse;
import com.alibaba.wireless.im.service.message.mtop.EditCardResponse;
import com.alibaba.wireless.im.service.message.mtop.SendCardResponse;
import com.alibaba.wireless.im.service.mtop.ConvUserInfoResponse;
import com.alibaba.wireless.im.service.request.model.MtopTppRequest;
import com.alibaba.wireless.im.ui.assistant.mtop.MessageActionResponse;
import com.alibaba.wireless.im.ui.chat.file.mtop.FetchOSSInfoResponse;
import com.alibaba.wireless.im.ui.translation.mtop.TextTranslationResponse;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.wangwang.mtop.AccountOtherStatusResponse;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataRequest;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataResponse;
import com.alibaba.wireless.wangwang.mtop.MtopMboxCbuMerchantGatewayRequest;
import com.alibaba.wireless.wangwang.mtop.MtopMboxCbuWebGatewayRequest;
import com.alibaba.wireless.wangwang.mtop.MtopMboxFcCommonGatewayRequest;
import com.alibaba.wireless.wangwang.mtop.ResourceBarResponse;
import com.alibaba.wireless.wangwang.net.AliApiProxy;

import java.util.HashMap;

import service.ServiceLocator;

public class RequestService {

    /**
     * 批量获取ab测试配置项
     */
    public static void fetchWWABConfigBatchService(NetDataListener asyncCallback) {
        MtopMboxCbuWebGatewayRequest request = new MtopMboxCbuWebGatewayRequest();
        request.setServiceName("wwAbramConfigBatchService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        JSONObject params = new JSONObject();
        // All three AB keys travel as one comma-separated string under configKeyList.
        // fetchNewABConfigService instead sends a JSON array. The reply is parsed as
        // ListResponseData.
        params.put("configKeyList", "cbu_seller_app_keep_alive_ab_config,seller_abuse_buyer_ab_config,ww_im_quick_buy_ab_config");
        request.setParams(params.toJSONString());
        NetRequest netRequest = new NetRequest(request, ListResponseData.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, asyncCallback);
    }

    /**
     * 获取ab的测试配置
     */
    public static void fetchNewABConfigService(NetDataListener asyncCallback) {
        MtopMboxCbuWebGatewayRequest request = new MtopMboxCbuWebGatewayRequest();
        // Only the service name is set here; no FC group or FC name is set on this request.
        request.setServiceName("abTestFrontService");
        JSONObject params = new JSONObject();
        JSONArray array = new JSONArray();
        array.add("inquiry_ai_assistant_app_open");
        // experimentKeyList is a JSON array, so further experiments are added as more array
        // elements.
        params.put("experimentKeyList", array);
        request.setParams(params.toJSONString());
        NetRequest netRequest = new NetRequest(request, ListResponseData.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, asyncCallback);
    }

    /**
     * 获取用户的IM列表中的会话的拓展信息
     */
    public static void queryUserInfo(NetDataListener asyncCallback) {
        // No parameters are sent, and ECODE is off here, unlike the account calls below. The reply
        // is parsed into ConvUserInfoResponse.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.cbu.app.chatListExtraInfo";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        JsonParams.connect(mtopApi, ConvUserInfoResponse.class, ServiceLocator.get(NetService.class), asyncCallback);
    }

    public static void editCard(String linkUrl, NetDataListener netDataListener){
        MtopMboxCbuWebGatewayRequest request = new MtopMboxCbuWebGatewayRequest();
        request.setServiceName("imAssessmentUpdateService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        JSONObject json = new JSONObject();
        // linkUrl is the only param, and the reply is parsed as EditCardResponse.
        json.put("linkUrl", linkUrl);
        request.setParams(json.toJSONString());
        NetRequest netRequest = new NetRequest(request, EditCardResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    public static void sendCard(String loginId, String domain, String linkUrl, NetDataListener netDataListener){
        MtopMboxCbuWebGatewayRequest request = new MtopMboxCbuWebGatewayRequest();
        request.setServiceName("imAssessmentService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        // The target account is given as loginId plus domain through JsonParams.of, and the reply
        // is parsed as SendCardResponse.
        JSONObject json = JsonParams.of("targetLoginId", loginId,
                "targetDomain", domain);
        json.put("sourceType", linkUrl);
        request.setParams(json.toJSONString());
        NetRequest netRequest = new NetRequest(request, SendCardResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    public static void translateChatMessage(String message, NetDataListener asyncCallback){
        MtopMboxCbuWebGatewayRequest request = new MtopMboxCbuWebGatewayRequest();
        request.setServiceName("textTranslateSingleService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-merchant-inquiry-service");
        // Requests a translation from an auto-detected language into zh. This goes through the
        // wireless-merchant-inquiry-service FC name rather than wireless-ww-mbox, and the reply is
        // TextTranslationResponse.
        JSONObject json = JsonParams.of("sourceText", message, "sourceLanguageText", "auto");
        json.put("targetLanguageText", "zh");
        request.setParams(json.toJSONString());
        NetRequest netRequest = new NetRequest(request, TextTranslationResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, asyncCallback);
    }

    public static void getAccountStatus(String requestTag, String loginId, NetDataListener netListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.cbu.getAccountStatus";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        mtopApi.put("callerType", "merchant_app");
        mtopApi.put("loginId", loginId);
        NetRequest netRequest = new NetRequest(mtopApi, WWStatusResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        // Unlike the other methods, this passes requestTag along to NetService.asyncConnect.
        // callerType is fixed to merchant_app.
        netService.asyncConnect(netRequest, requestTag, netListener);
    }

    /**
     * 设置账号的挂起与在线状态
     */
    public static void setAccountStatus(int onlineStatus, int suspendStatus, String loginId, NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.cbu.setAccountOnlineStatus";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        mtopApi.put("callerType", "merchant_app");
        mtopApi.put("clientSuspendStatus", onlineStatus);
        mtopApi.put("clientOnlineStatus", suspendStatus);
        // Both status ints are sent as plain numbers together with loginId. The reply is parsed as
        // WWStatusSettingResponse.
        mtopApi.put("loginId", loginId);

        JsonParams.connect(mtopApi, WWStatusSettingResponse.class, ServiceLocator.get(NetService.class), netDataListener);
    }

    /**
     * 设置其他字段的状态，主要是是否接收回话和接受系统消息
     */
    public static void setAccountOtherStatus(int receiveMobileIMMsg, int receiveMobileSysMsg, NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.cbu.setAccountOtherStatus";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        mtopApi.put("callerType", "merchant_app");
        mtopApi.put("mobileImNotice", receiveMobileIMMsg);
        mtopApi.put("mobileSysMsgNotice", receiveMobileSysMsg);
        // Unlike setAccountStatus, no loginId is sent. The two ints go out unchanged, and the
        // reply is AccountOtherStatusResponse.
        JsonParams.connect(mtopApi, AccountOtherStatusResponse.class, ServiceLocator.get(NetService.class), netDataListener);
    }

    /**
     *  拉取系统消息
     */
    public static void fetchSystemMessage(NetDataListener callback) {
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wwImSystemMsgQueryService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        // Params is an empty JSON object. This request uses the FC common gateway type rather than
        // the web gateway.
        request.setParams(new JSONObject().toJSONString());
        NetRequest netRequest = new NetRequest(request, SystemMessageResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, callback);
    }

    /**
     * First step of a file upload: asks the file service for an upload slot, or learns that a file
     * with this md5 is already there. A null or empty tosNick is left out.
     */
    public static void tryUploadFile(String tosNick, String nodeName, String fileMd5, Long nodeSize, NetDataListener listener) {
        MtopMboxCbuWebGatewayRequest request = new MtopMboxCbuWebGatewayRequest();
        request.setServiceName("cbuImFileTryUploadFileService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        JSONObject params = new JSONObject();
        // Null and empty tosNick are both skipped, so the server sees no tosNick key at all rather
        // than a blank one.
        if (!(tosNick == null || tosNick.isEmpty())) {
            params.put("tosNick", tosNick);
        }
        params.put("nodeName", nodeName);
        params.put("fileMd5", fileMd5);
        // nodeSize is a boxed Long here, while commitUploadFile takes a primitive long.
        params.put("nodeSize", nodeSize);
        request.setParams(params.toJSONString());
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(request, FetchOSSInfoResponse.class), listener);
    }

    /**
     * Second step of a file upload, after the file went to OSS under ossKey: the same fields as
     * tryUploadFile plus the key.
     */
    public static void commitUploadFile(String tosNick, String nodeName, String fileMd5, long nodeSize, String ossKey, NetDataListener listener) {
        MtopMboxCbuWebGatewayRequest request = new MtopMboxCbuWebGatewayRequest();
        request.setServiceName("cbuImFileCommitUploadFileService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        JSONObject params = new JSONObject();
        if (!(tosNick == null || tosNick.isEmpty())) {
            params.put("tosNick", tosNick);
        }
        params.put("nodeName", nodeName);
        params.put("fileMd5", fileMd5);
        params.put("nodeSize", nodeSize);
        // ossKey is the one field not sent by tryUploadFile. The reply is parsed with the same
        // FetchOSSInfoResponse type as the first step.
        params.put("ossKey", ossKey);
        request.setParams(params.toJSONString());
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(request, FetchOSSInfoResponse.class), listener);
    }

    /**
     * 删除系统消息
     */
    public static void deleteSystemMessage(String bizType, NetDataListener callback) {
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wwImSystemMsgConfigUpdateService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        JSONObject params = c_2.c("bizType", bizType);
        // Deletion and pinning share wwImSystemMsgConfigUpdateService. They differ only in the
        // flag added next to bizType: deleted here, top in setTopType.
        params.put("deleted", true);
        request.setParams(params.toJSONString());
        NetRequest netRequest = new NetRequest(request, SystemConfigResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, callback);
    }

    /**
     * 设置系统消息的置顶与否
     */
    public static void setTopType(String bizType, boolean top, NetDataListener callback) {
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wwImSystemMsgConfigUpdateService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");
        JSONObject params = c_2.c("bizType", bizType);
        // top goes out as given, so the same call is used both to pin (true) and to unpin (false).
        params.put("top", top);
        request.setParams(params.toJSONString());
        NetRequest netRequest = new NetRequest(request, SystemConfigResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, callback);
    }

    /**
     * 含有资源位在内的聚合接口
     */
    public static void requestChatBottomBar(String sessionId, String requestNum, String shareLink, NetDataListener callback) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        MtopAliWwCbuWwImChatPageDataRequest mtopAliWwCbuWwImChatPageDataRequest = new MtopAliWwCbuWwImChatPageDataRequest();
        mtopAliWwCbuWwImChatPageDataRequest.setCurrentUserLoginId(sessionId);
        // requestNum is split by IMNameUtil into a short name, sent as findLoginId, and a prefix,
        // sent as findDomain. sessionId becomes currentUserLoginId and shareLink becomes appCid.
        mtopAliWwCbuWwImChatPageDataRequest.setFindLoginId(IMNameUtil.getShortName(requestNum));
        mtopAliWwCbuWwImChatPageDataRequest.setFindDomain(IMNameUtil.getPrefix(requestNum));
        mtopAliWwCbuWwImChatPageDataRequest.setAppCid(shareLink);
        HashMap extraMap = new HashMap<>();
        // queryList=bottomTab is the only extraMap entry. The reply is parsed as
        // MtopAliWwCbuWwImChatPageDataResponse.
        extraMap.put("queryList", "bottomTab");
        mtopAliWwCbuWwImChatPageDataRequest.setExtraMap(extraMap);
        aliApiProxy.asyncApiCall(mtopAliWwCbuWwImChatPageDataRequest, MtopAliWwCbuWwImChatPageDataResponse.class, callback);
    }

    /**
     * 请求资源位的信息
     */
    public static void getResource(String code, String sceneName, NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.cbu.wireless.merchant.resource.query";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        mtopApi.put("resourceCode", code);
        // resourceCode and sceneName are sent as passed, and the reply is ResourceBarResponse.
        mtopApi.put("sceneName", sceneName);
        JsonParams.connect(mtopApi, ResourceBarResponse.class, ServiceLocator.get(NetService.class), netDataListener);
    }

    /**
     * 进入会话页
     */
    public static void enterChatPage(NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.cbu.chat.gateway";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        mtopApi.put("serviceName", "ccoAssistantActionService");
        HashMap param = new HashMap();
        // enterChatPage and leaveChatPage differ only in actionType. params is a nested map under
        // the params key, and the reply reuses WWStatusSettingResponse.
        param.put("actionType", "enter");
        mtopApi.put("params", param);
        JsonParams.connect(mtopApi, WWStatusSettingResponse.class, ServiceLocator.get(NetService.class), netDataListener);
    }

    /**
     * 离开聊天页
     */
    public static void leaveChatPage(NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.cbu.chat.gateway";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        mtopApi.put("serviceName", "ccoAssistantActionService");
        HashMap param = new HashMap();
        // Mirror of enterChatPage with actionType leave.
        param.put("actionType", "leave");
        mtopApi.put("params", param);
        JsonParams.connect(mtopApi, WWStatusSettingResponse.class, ServiceLocator.get(NetService.class), netDataListener);
    }

    /**
     * 消息到达后的行为
     */
    public static void messageArriveAction(String actionName, String actionReplaceExt, NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.cbu.chat.gateway";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        // Same chat gateway API as enter and leave, but a different serviceName. actionName and
        // actionReplaceExt go into the nested params map, and the reply is MessageActionResponse.
        mtopApi.put("serviceName", "imMessageCbuActionNameConfigService");
        HashMap param = new HashMap();
        param.put("cbuActionName", actionName);
        param.put("cbuActionReplaceExt", actionReplaceExt);
        mtopApi.put("params", param);
        JsonParams.connect(mtopApi, MessageActionResponse.class, ServiceLocator.get(NetService.class), netDataListener);
    }

    /**
     * 查询链接是否为风险链接
     */
    public static void queryChatOutLink(String link, NetDataListener netDataListener) {
        MtopMboxCbuMerchantGatewayRequest request = new MtopMboxCbuMerchantGatewayRequest();
        // Uses the merchant gateway request type and the wireless-merchant-ww-service FC name.
        // linkUrl is the only param, and the reply is QueryOutLinkResponse.
        request.setServiceName("cdcSecUrlWhiteUrlRiskCheckService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-merchant-ww-service");
        JSONObject json = new JSONObject();
        json.put("linkUrl", link);
        request.setParams(json.toJSONString());
        NetRequest netRequest = new NetRequest(request, QueryOutLinkResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * 请求助手页面的路由信息
     */
    public static void requestNavPage(String accountId, NetDataListener netDataListener) {
        MtopTppRequest request = new MtopTppRequest();
        // MtopTppRequest gets only a service name and params. assistantLoginId carries accountId,
        // and the reply is AssistantPageInfoResponse.
        request.setServiceName("assistantAppDropletPageRouterService");
        JSONObject json = new JSONObject();
        json.put("assistantLoginId", accountId);
        request.setParams(json.toJSONString());

        NetRequest netRequest = new NetRequest(request, AssistantPageInfoResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }
}
