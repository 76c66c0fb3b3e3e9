/*
 * Bridges chat actions from a web page. open and sendMessage build a chat page URL from the JSON
 * params and navigate to it through Nav. isLogin sends a network request carrying a user id and
 * site. Actions are tried only after the base execute accepts the call, and anything else returns
 * false. getContext returns the hosting context when the view is an AliWebView, and otherwise
 * returns the view's own context.
 */
package com.alibaba.wireless.v5.zenlarex;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;
import com.alibaba.wireless.zenlarex.net.WWMtopRequest;
import com.alibaba.wireless.zenlarex.net.WWMtopResponse;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

public class AliWangWangHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if (super.execute(action, params, wvCallBackContext)) {
            if ("open".equals(action)) {//wangwangOpen
                openWW(params, wvCallBackContext);
                return true;
            }
            if ("sendMessage".equals(action)) {
                sendMessage(params, wvCallBackContext);
                return true;
            }
            if ("isLogin".equals(action)) {
                // No catch surrounds this branch, unlike sendMessage, so unparsable params
                // propagate out of execute.
                JSONObject wwParams = JSONObject.parseObject(params);
                WWMtopRequest inputDO = new WWMtopRequest();
                inputDO.setUid(wwParams.getString("id"));
                inputDO.setSite(wwParams.getString("siteId"));
                NetService netService = (NetService) ServiceManager.get(NetService.class);
                NetRequest netRequest = new NetRequest(inputDO, WWMtopResponse.class);
                NetResult reponse = netService.syncConnect(netRequest);
                WvResult result = new WvResult();
                HashMap<String,Object> map = new HashMap<String, Object>();
                result.setData(map);
                result.setSuccess(true);
                // Any non-null response, whatever its payload, is answered with {"isLogin": true}.
                // A null response sends {"loginstatus": false} instead, and both replies go
                // through callbackSucess.
                if (reponse != null) {
                    WWMtopResponse data = (WWMtopResponse) reponse.getData();
                    if (data != null) {
                        WWStatusCheckResult realdata = (WWStatusCheckResult) data.getData();
                    }
                    map.put("isLogin",true);
                    JSAPIUtil.callbackSucess(wvCallBackContext, map);
                }else {
                    map.put("loginstatus", false);
                    JSAPIUtil.callbackSucess(wvCallBackContext, map);
                }
                return true;
            }
        }
        return false;
    }


    private void sendMessage(String paramsstr, WVCallBackContext wvCallBackContext) {
        try {
            JSONObject paramsJson = JSONObject.parseObject(paramsstr);
            String message = paramsJson.getString("message");
            String clientID = paramsJson.getString("loginId");
            String siteID = paramsJson.getString("siteId");
            String id = paramsJson.getString("id");

            String url = "http://chat.m.example/index.htm?businessID=sendMessage";

            // Each field is appended only when it is non-empty, and only message is URI-encoded.
            // For example, id=42 and message "hi there" add &id=42&message=hi%20there.
            if (!TextUtils.isEmpty(id)) {
                url = url + "&id=" + id;
            }
            if (!TextUtils.isEmpty(siteID)) {
                url = url + "&siteid=" + siteID;
            }
            if (!TextUtils.isEmpty(clientID)) {
                url = url + "&clientid=" + clientID;
            }
            if (!TextUtils.isEmpty(message)) {
                url = url + "&message=" + Uri.encode(message);
            }
            Nav.from(null).to(Uri.parse(url));
            JSAPIUtil.callbackSucess(wvCallBackContext, null);
        } catch (Exception e) {
            ToastUtil.showToast("失败");
            JSAPIUtil.callbackfail(wvCallBackContext, "HY_PARAM_ERR");
        }
    }

    private void openWW(String paramsstr, WVCallBackContext wvCallBackContext) {
        JSONObject params = JSONObject.parseObject(paramsstr);
        String id = params.getString("id");
        String clientID = params.getString("loginId");
        String siteID = params.getString("siteId");

        String offerPicUrl = params.getString("offerPicUrl");
        String offerTitle = params.getString("offerTitle");
        String offerPrice = params.getString("offerPrice");
        String offerVolume = params.getString("offerVolume");
        String offerId = params.getString("offerId");

        // An empty or missing siteId defaults to "cnalichn".
        if(TextUtils.isEmpty(siteID)){
            siteID = "cnalichn";
        }


        // String concatenation puts id and clientid in unconditionally, so a missing value appears
        // as the text null. The offer fields are appended only when non-empty and go in as given,
        // without encoding.
        String url = "http://chat.m.example/index.htm?id=" + id + "&siteid=" + siteID + "&clientid=" + clientID;

        if(!TextUtils.isEmpty(offerPicUrl)){
            url += "&offerPicUrl="+offerPicUrl;
        }
        if(!TextUtils.isEmpty(offerTitle)){
            url += "&offerTitle="+offerTitle;
        }
        if(!TextUtils.isEmpty(offerPrice)){
            url += "&offerPrice="+offerPrice;
        }
        if(!TextUtils.isEmpty(offerVolume)){
            url += "&offerVolume="+offerVolume;
        }
        if(!TextUtils.isEmpty(offerId)){
            url += "&offerId="+offerId;
        }
        // Navigation starts from the application context here, whereas sendMessage passes null to
        // Nav.from.
        Nav.from(AppUtil.getApplication()).to(Uri.parse(url));
        JSAPIUtil.callbackSucess(wvCallBackContext, null);
    }

    public Context getContext() {
        // When mWebView is an AliWebView, getWebViewContext's result is cast to Context, so it
        // must be one.
        return mWebView instanceof AliWebView ? (Context) ((AliWebView)mWebView).getWebViewContext() : mWebView.getContext();
    }
}
