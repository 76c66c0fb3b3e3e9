/*
 * Answers web-page calls about wangwang chat: handler reports local login state or opens a chat
 * page built from JSON fields, and execute checks a user's state over the network, opens a chat
 * page carrying a message, or passes messageBrief to a private method. Both build the same chat
 * URL shape, Uri.encode-ing each value; handler always reports success, while execute answers
 * through the WVCallBackContext only for isUserLogin and returns false for unknown actions.
 */
package com.alibaba.wireless.v5.zenlarex.jsbridge.forwing;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.net.WWMtopRequest;
import com.alibaba.wireless.zenlarex.net.WWMtopResponse;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge plugin answering wangwang-related calls from web pages, both through the synchronous
 * handler and the ZenlaRex execute entry point.
 */
public class WWHandler extends AliWvApiPlugin implements AliWvJsInterface {
    @Override
    public WvResult handler(AliWvContext context, String... strings) {
        WvResult result = new WvResult();

        Map<String, String> rs = new HashMap<String, String>();
        result.setData(rs);
        // strings[0] names the action and, for openWW, strings[1] holds a JSON object; unknown
        // actions fall through with an empty data map and still succeed.
        String action = strings[0];
        if (action.equals("isLogin")) {
            LoginStorage login = LoginStorage.getInstance();
            String sid = login.getSid();
            boolean isLogin = false;
            // Any non-null sid held by LoginStorage counts as logged in; the status is stored as
            // the text true or false.
            if (sid != null) {
                isLogin = true;
            }
            rs.put("loginstatus", String.valueOf(isLogin));
        } else if (action.equals("openWW")) {
            if (strings[1] != null) {
                JSONObject params = JSONObject.parseObject(strings[1]);
                String id = params.getString("id");
                String clientID = params.getString("clientID");
                String siteID = params.getString("siteID");
                String offerPicUrl = params.getString("offerPicUrl");
                String offerTitle = params.getString("offerTitle");
                String offerPrice = params.getString("offerPrice");
                String offerVolume = params.getString("offerVolume");
                String offerId = params.getString("offerId");
                String referrer = params.getString("referrer");

                // An empty or absent siteID falls back to cnalichn.
                if (TextUtils.isEmpty(siteID)) {
                    siteID = "cnalichn";
                }

                // id, siteid, clientid and referrer are always in the URL; the offer fields below
                // are appended only when non-empty, so with only offerTitle given the URL ends in
                // &referrer=x&offerTitle=y.
                String url = "http://chat.m.market.example/index.htm?id=" + Uri.encode(id) + "&siteid=" + Uri.encode(siteID) +
                        "&clientid=" + Uri.encode(clientID) + "&referrer=" + Uri.encode(referrer);
                if (!TextUtils.isEmpty(offerPicUrl)) {
                    url = url + "&offerPicUrl=" + Uri.encode(offerPicUrl);
                }
                if (!TextUtils.isEmpty(offerTitle)) {
                    url = url + "&offerTitle=" + Uri.encode(offerTitle);
                }
                if (!TextUtils.isEmpty(offerPrice)) {
                    url = url + "&offerPrice=" + Uri.encode(offerPrice);
                }
                if (!TextUtils.isEmpty(offerVolume)) {
                    url = url + "&offerVolume=" + Uri.encode(offerVolume);
                }

                if (!TextUtils.isEmpty(offerId)) {
                    url = url + "&offerId=" + Uri.encode(offerId);
                }
                Nav.from(context.getBaseContext()).to(Uri.parse(url));
            }
        }
        result.success = true;
        return result;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if (action.equals("isUserLogin")) {
            if (params != null) {
                // The page's id and siteID fields become the request's uid and site.
                JSONObject wwParams = JSONObject.parseObject(params);

                WWMtopRequest inputDO = new WWMtopRequest();
                inputDO.setUid(wwParams.getString("id"));
                inputDO.setSite(wwParams.getString("siteID"));

                NetService netService = ServiceManager.get(NetService.class);
                NetRequest netRequest = new NetRequest(inputDO, WWMtopResponse.class);
                // The reply is built from syncConnect's return value within this same call.
                NetResult reponse = netService.syncConnect(netRequest);

                WvResult result = new WvResult();
                HashMap<String, Object> map = new HashMap<String, Object>();
                result.data = map;
                // The result is marked successful even on the error path; loginstatus alone
                // carries the state to the page.
                result.setSuccess(true);

                if (reponse != null) {
                    WWMtopResponse data = (WWMtopResponse) reponse.getData();
                    if (data != null) {
                        // loginstatus is the text of the WWStatusCheckResult's getResult(), or 0
                        // when the response has no data.
                        map.put("loginstatus", String.valueOf(((WWStatusCheckResult) data.getData()).getResult()));
                    } else {
                        map.put("loginstatus", "0");
                    }
                    wvCallBackContext.success(result.toString());
                } else {
                    map.put("loginstatus", "0");
                    // A null NetResult goes to the error callback with loginstatus 0; with null
                    // params neither callback is made, yet true is returned.
                    wvCallBackContext.error(result.toString());
                }
            }
        } else if (action.equals("sendMessage")) {
            if (params != null) {
                try {
                    JSONObject paramsJson = JSONObject.parseObject(params);
                    String message = paramsJson.getString("message");
                    String clientID = paramsJson.getString("clientID");
                    String siteID = paramsJson.getString("siteID");
                    String id = paramsJson.getString("id");
                    // businessID carries the action name, so it is always sendMessage here.
                    String url = "http://chat.m.market.example/index.htm?id=" + Uri.encode(id) + "&siteid=" + Uri.encode(siteID) +
                            "&clientid=" + Uri.encode(clientID) + "&businessID=" + Uri.encode(action) + "&message=" + Uri.encode(message);

                    Nav.from(null).to(Uri.parse(url));
                } catch (Exception e) {
                    // A parse or navigation failure only shows a toast; the method still returns
                    // true.
                    ToastUtil.showToast("失败");
                }
            }
        } else if ("messageBrief".equals(action)) {
            doMessageBrief(params, wvCallBackContext);
        } else {
            return false;
        }
        // Returning true tells the bridge the action was handled; unmatched actions return false.
        return true;
    }

    private void doMessageBrief(String params, WVCallBackContext wvCallBackContext) {
    }
}
