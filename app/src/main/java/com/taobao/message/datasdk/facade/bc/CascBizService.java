/*
 * Sends CASC business and token requests for an account over MTOP and reports the outcome to a
 * string callback. requestData sends the app ids qianniu_server and cloud_auto_reply to dedicated
 * card-send and rich-text-click requests. Every other app id goes to cascRequest, which packs the
 * request in the ITF protocol and sends it through the RPC tunnel; getToken uses the same tunnel
 * with another command. The cascSwitch business config picks, per call, whether the tunnel request
 * carries a site prefix. Every path ends in mtopRequest, which builds the remote call and adapts
 * its listener to RequestCallbackWrapper.
 */
package com.taobao.message.datasdk.facade.bc;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoDgwCardSendRequest;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoDgwRichtextClickRequest;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoWwsRpctunnelItfpacketSendRequest;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoWwsRpctunnelItfpacketSendRequestWithSite;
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

public class CascBizService {
    private static final String TAG = "CascBizService";
    /**
     * Eager singleton created when the class loads; the constructor is private, so getInstance is
     * the only way in.
     */
    private static CascBizService instance = new CascBizService();
    /**
     * Default value for the cascSwitch config: a JSON object keyed by app id, plus the fixed key
     * token. A true value selects the site-prefixed tunnel request. With exactly this value, app
     * id userproperty and all token requests use the site variant, and any other app id uses the
     * plain one.
     */
    private static final String CASCSwitch = "{\"userproperty\":true,\"token\":true}";

    private CascBizService(){

    }

    public static CascBizService getInstance() {
        return instance;
    }


    /**
     * Packs cascRequest into an ITF string, wraps it in a tunnel request and unpacks the reply's
     * result field into a CascResponse. A PackException from packing is rethrown as
     * RuntimeException in debug builds and becomes onError(-1, ...) otherwise. A null callback is
     * allowed, and the outcome is then dropped.
     */
    private void cascRequest(String identifer, String site, final CascRequest cascRequest, final RequestCallbackWrapper<String> callback){
        try {
            String mtopData = ItfProtocolUtil.packItfProtocol(cascRequest);
            boolean shouldRequest = false;
            try {
                // Any exception while reading or parsing the config is swallowed and leaves
                // shouldRequest false, so the plain request without a site prefix is sent.
                JSONObject jsonObject = JSONObject.parseObject(ConfigCenterManager.getBusinessConfig("cascSwitch", CASCSwitch));
                // fastjson's getBooleanValue gives false for an absent key, so an app id not
                // listed in the config never selects the site variant.
                boolean userPropertySwitch = jsonObject.getBooleanValue(cascRequest.getAppId());
                shouldRequest = userPropertySwitch;
            } catch(Exception e){

            }

            IMTOPDataObject mtopRequest;
            // Both branches set the same command fields. Only the site variant also carries
            // sitePrefix, which requestData receives as the account's long-nick prefix.
            if (shouldRequest) {
                MtopTaobaoWwsRpctunnelItfpacketSendRequestWithSite rpcItfPackSendSiteRequest = new MtopTaobaoWwsRpctunnelItfpacketSendRequestWithSite();
                mtopRequest = rpcItfPackSendSiteRequest;
                rpcItfPackSendSiteRequest.setCmd(301991425L);//业务协议号
                rpcItfPackSendSiteRequest.setSubCmd(0L);//子协议号，目前固定为0
                rpcItfPackSendSiteRequest.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());//协议方标识业务线的id
                rpcItfPackSendSiteRequest.setDevType(82L);//客户端协议
                rpcItfPackSendSiteRequest.setVersion(Env.getSystemVersion());//客户端版本号
                rpcItfPackSendSiteRequest.setSitePrefix(site);
                // A failure here is handled like a packing failure: debug builds throw at once,
                // release builds report -1 and return before any network call.
                try {
                    rpcItfPackSendSiteRequest.setData(mtopData);
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else{
                        if (callback != null){
                            callback.onError(-1, "packItfProtocol failed!");
                        }
                        return;
                    }
                }
            } else {
                MtopTaobaoWwsRpctunnelItfpacketSendRequest rpcItfPackSendRequest = new MtopTaobaoWwsRpctunnelItfpacketSendRequest();
                mtopRequest = rpcItfPackSendRequest;
                rpcItfPackSendRequest.setCmd(301991425L);//业务协议号
                rpcItfPackSendRequest.setSubCmd(0L);//子协议号，目前固定为0
                rpcItfPackSendRequest.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());//协议方标识业务线的id
                rpcItfPackSendRequest.setDevType(82L);//客户端协议
                rpcItfPackSendRequest.setVersion(Env.getSystemVersion());//客户端版本号
                try {
                    rpcItfPackSendRequest.setData(mtopData);
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else{
                        if (callback != null){
                            callback.onError(-1, "packItfProtocol failed!");
                        }
                        return;
                    }
                }
            }


            // The tunnel always goes out as POST (the last argument true). The reply's result
            // field holds an ITF-packed CascResponse. retCode 0 passes rspData as the success
            // value; any other retCode becomes the error code, with rspData as the message.
            mtopRequest(identifer, mtopRequest, new RequestCallbackWrapper<org.json.JSONObject>() {
                @Override
                public void onSuccess(org.json.JSONObject data) {
                    if (callback != null){
                        try {
                            String json = data.getString("result");
                            CascResponse cascResponse = new CascResponse();
                            ItfProtocolUtil.unpackItfProtocol(cascResponse, json);
                            if (cascResponse.getRetCode() == 0){
                                callback.onSuccess(cascResponse.getRspData());
                            }else{
                                callback.onError(cascResponse.getRetCode(), cascResponse.getRspData());
                            }
                        } catch (Exception e){
                            MessageLog.e(TAG, "onSuccess with exception:" + data.toString());
                            callback.onError(0, data.toString());
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }
            }, true);
        } catch (PackException e) {
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            } else{
                if (callback != null){
                    callback.onError(-1, "packItfProtocol failed!");
                }
            }
        }
    }


    /**
     * Package-private entry point. identifer must be a decimal account id, because mtopRequest
     * parses it with Long.valueOf. site is used only by the site-variant tunnel request; the two
     * dedicated endpoints take their domain from cascRequest.getSite() instead.
     */
    void requestData(String identifer, String site, CascRequest cascRequest, RequestCallbackWrapper<String> callback){
        // getAppId() is dereferenced directly, so the request must carry a non-null app id.
        if (cascRequest.getAppId().equals("qianniu_server") || cascRequest.getAppId().equals("cloud_auto_reply")){
            // Both dedicated endpoints address a receiver, so a null or empty receiver is rejected
            // before any request is built. In debug builds a long toast is also posted through
            // UIHandler.
            if (TextUtils.isEmpty(cascRequest.getReceiver())){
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
            // The two app ids are exclusive, so exactly one of these two calls runs.
            if (cascRequest.getAppId().equals("qianniu_server")) {
                sendCard(identifer, cascRequest, callback);
            }
            if (cascRequest.getAppId().equals("cloud_auto_reply")){
                cloudAutoReply(identifer, cascRequest, callback);
            }
        } else {
            cascRequest(identifer, site, cascRequest, callback);
        }
    }

    /**
     * Sends the rich-text click request with no ITF packing and without asking for POST. reqData
     * must be a JSON object, and only its data member is forwarded: reqData {"data":"x"} sends x.
     * On success the callback gets the whole response data object as JSON text.
     */
    private void cloudAutoReply(String identifer, CascRequest cascRequest, final RequestCallbackWrapper<String> callback){
        MtopTaobaoDgwRichtextClickRequest request = new MtopTaobaoDgwRichtextClickRequest();
        request.setData(JSON.parseObject(cascRequest.getReqData()).getString("data"));
        request.setDomain(cascRequest.getSite());
        request.setToId(cascRequest.getReceiver());
        mtopRequest(identifer, request, new RequestCallbackWrapper<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject data) {
                if (callback != null){
                    callback.onSuccess(data.toString());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        }, false);
    }

    /**
     * Same flow as cloudAutoReply, but for the card-send request. The receiver goes into the
     * receiver field rather than toId.
     */
    private void sendCard(String identifer, CascRequest cascRequest, final RequestCallbackWrapper<String> callback){
        MtopTaobaoDgwCardSendRequest request = new MtopTaobaoDgwCardSendRequest();
        request.setReceiver(cascRequest.getReceiver());
        request.setDomain(cascRequest.getSite());
        request.setData(JSON.parseObject(cascRequest.getReqData()).getString("data"));
        mtopRequest(identifer, request, new RequestCallbackWrapper<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject data) {
                if (callback != null){
                    callback.onSuccess(data.toString());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        }, false);

    }

    /**
     * Mirrors cascRequest, with three differences: it packs a GetTokenRequest under its own
     * command, always reads the token key of the switch config, and unpacks the reply into a
     * GetTokenResponse. Its token is the success value, and on a nonzero retCode the token string
     * is passed as the error message.
     */
    void getToken(String identifer, String site, final GetTokenRequest getTokenRequest, final RequestCallbackWrapper<String> callback){
        try {
            String mtopData = ItfProtocolUtil.packItfProtocol(getTokenRequest);
            boolean shouldRequest = false;
            try {
                JSONObject jsonObject = JSONObject.parseObject(ConfigCenterManager.getBusinessConfig("cascSwitch", CASCSwitch));
                boolean userPropertySwitch = jsonObject.getBooleanValue("token");
                shouldRequest = userPropertySwitch;
            } catch(Exception e){

            }

            IMTOPDataObject mtopRequest;
            // The token switch decides the site variant regardless of any app id.
            if (shouldRequest){
                MtopTaobaoWwsRpctunnelItfpacketSendRequestWithSite rpcItfPackSendSiteRequest = new MtopTaobaoWwsRpctunnelItfpacketSendRequestWithSite();
                mtopRequest = rpcItfPackSendSiteRequest;
                rpcItfPackSendSiteRequest.setCmd(16777222L);//业务协议号
                rpcItfPackSendSiteRequest.setSubCmd(0L);//子协议号，目前固定为0
                rpcItfPackSendSiteRequest.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());//协议方标识业务线的id
                rpcItfPackSendSiteRequest.setDevType(82L);//客户端协议
                rpcItfPackSendSiteRequest.setSitePrefix(site);
                rpcItfPackSendSiteRequest.setVersion(Env.getSystemVersion());//客户端版本号
                try {
                    rpcItfPackSendSiteRequest.setData(mtopData);
                } catch (Exception e){
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else{
                        if (callback != null){
                            callback.onError(-1, "packItfProtocol failed!");
                        }
                        return;
                    }
                }
            } else{
                MtopTaobaoWwsRpctunnelItfpacketSendRequest rpcItfPackSendRequest = new MtopTaobaoWwsRpctunnelItfpacketSendRequest();
                mtopRequest = rpcItfPackSendRequest;
                rpcItfPackSendRequest.setCmd(16777222L);//业务协议号
                rpcItfPackSendRequest.setSubCmd(0L);//子协议号，目前固定为0
                rpcItfPackSendRequest.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());//协议方标识业务线的id
                rpcItfPackSendRequest.setDevType(82L);//客户端协议
                rpcItfPackSendRequest.setVersion(Env.getSystemVersion());//客户端版本号
                try {
                    rpcItfPackSendRequest.setData(mtopData);
                } catch (Exception e){
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else{
                        if (callback != null){
                            callback.onError(-1, "packItfProtocol failed!");
                        }
                        return;
                    }
                }
            }

            mtopRequest(identifer, mtopRequest, new RequestCallbackWrapper<org.json.JSONObject>() {
                @Override
                public void onSuccess(org.json.JSONObject data) {
                    if (callback != null){
                        try {
                            // Same decoding rule as cascRequest: a missing result field or an
                            // unpack failure falls into the catch below and reports code 0.
                            String json = data.getString("result");
                            GetTokenResponse getTokenResponse = new GetTokenResponse();
                            ItfProtocolUtil.unpackItfProtocol(getTokenResponse, json);
                            if (getTokenResponse.getRetCode() == 0){
                                callback.onSuccess(getTokenResponse.getToken());
                            }else{
                                callback.onError(getTokenResponse.getRetCode(), getTokenResponse.getToken());
                            }
                        } catch (Exception e){
                            MessageLog.e(TAG, "onSuccess with exception:" + data.toString());
                            callback.onError(0, data.toString());
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }
            }, true);
        } catch (PackException e) {
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            } else{
                if (callback != null){
                    callback.onError(-1, "packItfProtocol failed!");
                }
            }
        }
    }

    /**
     * Builds the remote call from the TTID and the account id parsed from identifier; a
     * non-numeric identifier throws NumberFormatException before anything is sent. Success arrives
     * on a thread-pool task with the response's data JSON. Both error callbacks are forwarded
     * directly from the listener, with the request id as the code and MTOP's return message.
     */
    private void mtopRequest(String identifier, final IMTOPDataObject request, final RequestCallbackWrapper<org.json.JSONObject> callback, boolean isPost){
        RemoteBusiness remoteBusiness = CMRemoteBusiness.build(request, Env.getTTID(), Long.valueOf(identifier));
        // Only the tunnel requests pass true. The other endpoints keep whatever method the builder
        // sets.
        if (isPost) {
            remoteBusiness.reqMethod(MethodEnum.POST);
        }
        remoteBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestId, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (callback != null){
                    // Callers' JSON decoding therefore runs in a thread-pool task rather than
                    // inside this listener.
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                        @Override
                        public void execute() {
                            callback.onSuccess(mtopResponse.getDataJsonObject());
                        }
                    });
                }
            }
            @Override
            public void onSystemError(int requestId, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, "onSystemError:" + mtopResponse.getRetMsg());
                if (callback != null){
                    // The code passed on is the request id, not an MTOP error code.
                    callback.onError(requestId, mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onError(int requestId, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, "onError:" + mtopResponse.getRetMsg());
                if (callback != null){
                    callback.onError(requestId, mtopResponse.getRetMsg());
                }
            }
        });
        //发起请求
        remoteBusiness.startRequest();
    }
}
