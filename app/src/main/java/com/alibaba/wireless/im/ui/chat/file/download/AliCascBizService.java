/*
 * Sends chat-side service requests as remote mtop calls and returns each result through a String
 * callback. requestData checks the appId: "qianniu_server" and "cloud_auto_reply" need a receiver
 * and go to dedicated card-send or rich-text-click requests. Every other appId is packed with
 * ItfProtocolUtil and sent through a packet-tunnel request, and getToken uses the same tunnel with
 * a different command value. The "cascSwitch" config picks between the tunnel request that carries
 * a site prefix and the one that does not. Every path ends in mtopRequest, and tunnel replies have
 * their "result" field unpacked and their retCode mapped to success or error.
 */
package com.alibaba.wireless.im.ui.chat.file.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.ui.chat.file.download.mtop.MtopAliWwsRpctunnelItfpacketSendRequest;
import com.alibaba.wireless.im.ui.chat.file.download.mtop.MtopAliWwsRpctunnelItfpacketSendRequestWithSite;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoDgwCardSendRequest;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoDgwRichtextClickRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.CascRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.CascResponse;
import com.taobao.message.datasdk.ext.wx.casc.protocol.GetTokenRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.GetTokenResponse;
import com.taobao.message.datasdk.ext.wx.casc.protocol.ItfProtocolUtil;
import com.taobao.message.datasdk.ext.wx.casc.protocol.PackException;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class AliCascBizService {

    private static final String TAG = "CascBizService";
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static AliCascBizService instance = new AliCascBizService();
    /**
     * Default for the "cascSwitch" config, used when the config center has no value. Keys are
     * appIds plus the fixed key "token"; true selects the site-prefixed tunnel request. A key that
     * is absent reads as false, so with this default appId "userproperty" gets the prefixed
     * request and any other appId gets the plain one.
     */
    private static final String CASCSwitch = "{\"userproperty\":true,\"token\":true}";

    private AliCascBizService() {
    }

    public static AliCascBizService getInstance() {
        return instance;
    }

    /**
     * Packs the request, picks the tunnel request variant, sends it as POST and unpacks the reply
     * into a String result. The identifier must be a decimal user id, because mtopRequest parses
     * it with Long.valueOf.
     */
    private void cascRequest(String identifier, String prefix, final CascRequest cascRequest, final RequestCallbackWrapper<String> callback) {
        try {
            // A PackException thrown here skips the whole send and is handled by the outer catch
            // at the end of the method.
            String cascRequestPacked =
                    ItfProtocolUtil.packItfProtocol(cascRequest);
            boolean needRequest = false;
            try {
                // The lookup is keyed by this request's appId. Any failure while reading or
                // parsing the config counts as false, so a broken config falls back to the plain
                // request rather than aborting.
                needRequest = JSONObject.parseObject(ConfigCenterManager.getBusinessConfig("cascSwitch", CASCSwitch)).getBooleanValue(cascRequest.getAppId());
            } catch (Exception e) {
                needRequest = false;
            }
            final IMTOPDataObject mtopRequest;
            if (needRequest) {
                // The site variant differs from the plain one below only in carrying the caller's
                // prefix; the command, sub-command, app id, device type and version are set
                // identically.
                MtopAliWwsRpctunnelItfpacketSendRequestWithSite requestSite = new MtopAliWwsRpctunnelItfpacketSendRequestWithSite();
                // The command value must match the plain branch so that both variants reach the
                // same tunnel command; getToken uses a different value.
                requestSite.setCmd(0x12000601);
                requestSite.setSubCmd(0);
                requestSite.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());
                requestSite.setDevType(82);
                requestSite.setVersion(Env.getSystemVersion());
                requestSite.setSitePrefix(prefix);
                // If setting the data fails, debug builds rethrow so the failure shows at once,
                // while other builds report -1 to the callback and return without sending
                // anything.
                try {
                    requestSite.setData(cascRequestPacked);
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else {
                        if (callback != null) {
                            callback.onError(-1,
                                    "packItfProtocol failed!");
                        }
                        return;
                    }
                }
                mtopRequest = requestSite;

            } else {
                // On this path the prefix argument is not used at all.
                MtopAliWwsRpctunnelItfpacketSendRequest requestSite = new MtopAliWwsRpctunnelItfpacketSendRequest();
                requestSite.setCmd(0x12000601);
                requestSite.setSubCmd(0);
                requestSite.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());
                requestSite.setDevType(82);
                requestSite.setVersion(Env.getSystemVersion());
                try {
                    requestSite.setData(cascRequestPacked);
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else {
                        if (callback != null) {
                            callback.onError(-1,
                                    "packItfProtocol failed!");
                        }
                        return;
                    }
                }
                mtopRequest = requestSite;

            }
            // Passing true makes mtopRequest send the tunnel request as POST; sendCard and
            // cloudAutoReply pass false.
            mtopRequest(identifier,mtopRequest,new RequestCallbackWrapper<org.json.JSONObject>(){

                @Override
                public void onSuccess(org.json.JSONObject jsonObject) {
                    // With no callback the reply is dropped without being unpacked. This runs on a
                    // pool thread, because mtopRequest delivers success asynchronously.
                    if(callback!=null) {
                        try {
                            // The reply's "result" field holds a packed CascResponse that is
                            // unpacked into a fresh object. A retCode of 0 passes rspData as the
                            // success value; any other retCode becomes the error code, with
                            // rspData as the message.
                            String responseString = jsonObject.getString("result");
                            CascResponse cascResponse = new CascResponse();
                            ItfProtocolUtil.unpackItfProtocol(cascResponse, responseString);
                            if (cascResponse.getRetCode() == 0) {
                                callback.onSuccess(cascResponse.getRspData());
                            } else {
                                callback.onError(cascResponse.getRetCode(), cascResponse.getRspData());
                            }
                        } catch (Exception e) {
                            // A missing "result" field or an unpackable packet ends up here and is
                            // reported with code 0 and the raw reply JSON as the message.
                            MessageLog.e(TAG, "onSuccess with exception:"+jsonObject.toString());
                            callback.onError(0, jsonObject.toString());
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    if(callback!=null){
                        callback.onError(errorCode,errorMessage);
                    }
                }
            },true);
        } catch (PackException e) {
            // Handles a failure to pack the request at the start of the method, with the same
            // debug-rethrow and error -1 split as the setData failures.
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            } else {
                if (callback != null) {
                    callback.onError(-1,
                            "packItfProtocol failed!");
                }
                return;
            }
        }
    }


    /**
     * Entry point that routes a request by its appId. The appId must be non-null, since a switch
     * on a null String throws NullPointerException.
     */
    void requestData(String identifier, String prefix, final CascRequest cascRequest, final RequestCallbackWrapper<String> callback) {
        switch (cascRequest.getAppId()) {

            //这两类 appId 需要 receiver，直接走对应的 mtop 接口
            case "qianniu_server":
            case "cloud_auto_reply":
                // Both special appIds need a receiver. When it is empty, debug builds also post a
                // toast on the UI thread. The callback is not null-checked here, so it must be
                // non-null.
                if (TextUtils.isEmpty(cascRequest.getReceiver())) {
                    if (Env.isDebug()) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Env.getApplication(), "Hi，兄弟，请带上receiver参数", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    callback.onError(0, "缺少receiver参数");
                    return;
                }
                // The case labels admit only these two appIds, so exactly one of the two checks
                // below matches.
                if (cascRequest.getAppId().equals("qianniu_server")) {
                    //mtop请求
                    sendCard(identifier, cascRequest, callback);

                }
                if (cascRequest.getAppId().equals("cloud_auto_reply")) {
                    //mtop请求
                    cloudAutoReply(identifier, cascRequest, callback);

                }

                break;

            // Every appId without its own case goes through the packed tunnel request and takes
            // its site prefix and config-switch handling.
            default:
                //其余 appId 走 casc 协议通道请求
                cascRequest(identifier,prefix,cascRequest,callback);

        }
    }

    /**
     * Sends the "data" field of reqData as a rich-text click to the receiver, with site as the
     * domain, using the request's default method. Success passes the whole reply JSON as text
     * without any unpacking.
     */
    private void cloudAutoReply(String identifier, final CascRequest cascRequest, final RequestCallbackWrapper<String> callback) {
        MtopTaobaoDgwRichtextClickRequest request = new MtopTaobaoDgwRichtextClickRequest();
        // reqData must be a JSON object. If it has no "data" key, getString returns null and null
        // is sent as the data.
        String str = JSON.parseObject(cascRequest.getReqData()).getString("data");
        request.setData(str);
        request.setDomain(cascRequest.getSite());
        request.setToId(cascRequest.getReceiver());
        mtopRequest(identifier,request,new RequestCallbackWrapper<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        },false);
    }

    /**
     * Works like cloudAutoReply but builds a card-send request, with the receiver set in its
     * receiver field instead of toId.
     */
    private void sendCard(String identifier, final CascRequest cascRequest, final RequestCallbackWrapper<String> callback) {
        MtopTaobaoDgwCardSendRequest request = new MtopTaobaoDgwCardSendRequest();
        request.setReceiver(cascRequest.getReceiver());
        request.setDomain(cascRequest.getSite());
        String str = JSON.parseObject(cascRequest.getReqData()).getString("data");
        request.setData(str);
        mtopRequest(identifier,request,new RequestCallbackWrapper<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        },false);

    }

    /**
     * Follows the same flow as cascRequest, but the switch key is the fixed "token", the command
     * value differs and the reply is unpacked as a GetTokenResponse. With the default switch,
     * "token" is true, so the site-prefixed variant is used.
     */
    void getToken(String identifier, String prefix, GetTokenRequest getTokenRequest, final RequestCallbackWrapper<String> callback) {
        try {
            String cascRequestPacked =
                    ItfProtocolUtil.packItfProtocol(getTokenRequest);

            boolean needRequest = false;
            try {

                needRequest = JSONObject.parseObject(ConfigCenterManager.getBusinessConfig("cascSwitch", CASCSwitch)).getBooleanValue("token");
            } catch (Exception e) {
                needRequest = false;
            }
            final IMTOPDataObject mtopRequest;
            if (needRequest) {
                MtopAliWwsRpctunnelItfpacketSendRequestWithSite requestSite = new MtopAliWwsRpctunnelItfpacketSendRequestWithSite();

                requestSite.setCmd(0x1000006);
                requestSite.setSubCmd(0);
                requestSite.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());
                requestSite.setDevType(82);
                requestSite.setSitePrefix(prefix);
                requestSite.setVersion(Env.getSystemVersion());
                try {
                    requestSite.setData(cascRequestPacked);
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else {
                        if (callback != null) {
                            callback.onError(-1,
                                    "packItfProtocol failed!");
                        }
                        return;
                    }
                }
                mtopRequest = requestSite;

            } else {
                MtopAliWwsRpctunnelItfpacketSendRequest requestSite = new MtopAliWwsRpctunnelItfpacketSendRequest();
                requestSite.setCmd(0x1000006);
                requestSite.setSubCmd(0);
                requestSite.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());
                requestSite.setDevType(82);
                requestSite.setVersion(Env.getSystemVersion());
                try {
                    requestSite.setData(cascRequestPacked);
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else {
                        if (callback != null) {
                            callback.onError(-1,
                                    "packItfProtocol failed!");
                        }
                        return;
                    }
                }
                mtopRequest = requestSite;

            }
            mtopRequest(identifier,mtopRequest, new RequestCallbackWrapper<org.json.JSONObject>() {

                        @Override
                        public void onSuccess(org.json.JSONObject jsonObject) {
                            if (callback != null) {
                                try {
                                    String responseString = jsonObject.getString("result");
                                    GetTokenResponse getTokenResponse = new GetTokenResponse();
                                    ItfProtocolUtil.unpackItfProtocol(getTokenResponse, responseString);
                                    if (getTokenResponse.getRetCode() == 0) {
                                        // On success the token string is the result; on a non-zero
                                        // retCode the token field is passed as the error message.
                                        callback.onSuccess(getTokenResponse.getToken());
                                    } else {
                                        callback.onError(getTokenResponse.getRetCode(), getTokenResponse.getToken());
                                    }
                                } catch (Exception e) {
                                    // Any reading or unpacking failure is reported with code 0 and
                                    // the raw reply JSON, as in cascRequest.
                                    MessageLog.e(TAG, "onSuccess with exception:"+jsonObject.toString());
                                    callback.onError(0, jsonObject.toString());
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            if (callback != null) {
                                callback.onError(errorCode, errorMessage);
                            }
                        }
                    },true
            );
        } catch (PackException e) {
            // Handles a failure to pack the GetTokenRequest, with the same debug-rethrow and error
            // -1 split.
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            } else {
                if (callback != null) {
                    callback.onError(-1,
                            "packItfProtocol failed!");
                }
                return;
            }
        }

    }

    /**
     * Builds a RemoteBusiness for the request, the TTID and the user id parsed from identifier, so
     * a non-numeric identifier throws NumberFormatException here. POST is set only when post is
     * true; otherwise the RemoteBusiness default method stays.
     */
    private void mtopRequest(String identifier, IMTOPDataObject mtopRequest, final RequestCallbackWrapper<org.json.JSONObject> callback,boolean post){
        RemoteBusiness remoteBusiness = CMRemoteBusiness.build(mtopRequest, Env.getTTID(),Long.valueOf(identifier));
        if(post){
            remoteBusiness.reqMethod(MethodEnum.POST);
        }
        remoteBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // System errors and ordinary errors are both logged and forwarded with the mtop
                // code and retMsg on the listener's own thread.
                MessageLog.e(TAG,"onSystemError:"+mtopResponse.getRetMsg());
                if(callback!=null){
                    callback.onError(i,mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if(callback!=null){
                    final MtopResponse mtopResponseFinal = mtopResponse;
                    // Success is handed to the thread pool, so callers' onSuccess, including the
                    // unpacking in the tunnel paths, runs on a pool thread rather than on the
                    // listener's thread.
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                        @Override
                        public void execute() {
                            callback.onSuccess(mtopResponseFinal.getDataJsonObject());
                        }
                    });
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG,"onError:"+mtopResponse.getRetMsg());
                if(callback!=null){
                    callback.onError(i,mtopResponse.getRetMsg());
                }
            }
        });
        // The listener is registered before the request starts, so every outcome reaches it.
        remoteBusiness.startRequest();
    }
}
