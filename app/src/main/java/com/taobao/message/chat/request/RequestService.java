/*
 * Static helpers for two gateway calls. Each builds a fresh MtopApi, sets the API name, version
 * "1.0" and the ecode and session flags, adds its parameters, and hands the request to
 * JsonParams.sendRequest together with the NetService from ServiceLocator. The reply is parsed
 * into the given response class and passed to the caller's listener.
 */
package com.taobao.message.chat.request;

import net.JsonParams;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetService;

import service.ServiceLocator;

public class RequestService {

    public static void requestBottomBar(long groupId, NetDataListener listener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.secondpersonalrecommend.group";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        mtopApi.put("findDomain", "cnalichn");
        // groupId is passed as a long, next to a fixed findDomain value.
        mtopApi.put("groupId", groupId);
        JsonParams.sendRequest(mtopApi, MtopAliWwCbuWwImChatPageDataResponse.class,
                ServiceLocator.get(NetService.class),
                listener);
    }

    public static void sendRobotAgent(NetDataListener listener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.cbu.chat.gateway";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "1.0";
        mtopApi.put("serviceName", "sendRobotAgentAssessmentCardService");
        // The service params are sent as a nested JSON object under "params", with a fixed
        // findLoginId inside it, rather than as a flat field.
        JSONObject jsonObject4Params = new JSONObject();
        jsonObject4Params.put("findLoginId", "demo_helper_account");
        mtopApi.put("params", jsonObject4Params);
        JsonParams.sendRequest(mtopApi, SendRobotResponse.class,
                ServiceLocator.get(NetService.class),
                listener);
    }


}
