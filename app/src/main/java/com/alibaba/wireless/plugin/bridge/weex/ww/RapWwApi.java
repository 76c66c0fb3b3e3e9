/*
 * Handles chat-related bridge calls marked with RapPluginAnno. Each one parses its JSON parameter
 * string, checks the fields it needs, then either opens a chat page URL through Nav or runs a
 * network request that checks login status. Bad input is reported through BridgeResultUtils with
 * the code RAP_FAILURE or RAP_INVALID_PARAM; valid calls end with a single result sent to the
 * callback.
 */
package com.alibaba.wireless.plugin.bridge.weex.ww;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;
import com.alibaba.wireless.zenlarex.net.WWMtopRequest;
import com.alibaba.wireless.zenlarex.net.WWMtopResponse;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;

import java.util.HashMap;

public class RapWwApi extends ApiPlugin {

    /**
     * A public name constant for the plugin; nothing in this class reads it.
     */
    public static final String CLASS_NAME = "aliwangwang";

    @RapPluginAnno
    public void openChat(String param, CallbackContext context){
        // Null or empty input fails here, before JSON parsing is tried.
        if(TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "empty param", context);
            return;
        }
        JSONObject jsonObject =   JSONObject.parseObject(param);
        // A null parse result is reported as RAP_FAILURE with an empty message.
        if(jsonObject == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", context);
            return;
        }
        String loginId = jsonObject.getString("loginId");
        if(TextUtils.isEmpty(loginId)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "login id is empty", context);
            return;
        }
        // Unlike sendMessage, the site is fixed here and not read from the parameters.
        StringBuilder urlBuilder  = new StringBuilder("http://chat.m.example/index.htm?&siteID=cnalichn");
        // The login id is URL-encoded so that characters like & or spaces cannot break the query;
        // for example "a b" becomes "a%20b".
        urlBuilder.append("&clientID=").append(Uri.encode(loginId));


        Nav.from(null).to(Uri.parse(urlBuilder.toString()));
        // Reports completion through a notify result with null data, whereas sendMessage uses
        // sendSuccessResult.
        BridgeResultUtils.sendNotifyResult(null, context);

    }

    @RapPluginAnno
    public void sendMessage(String param, CallbackContext context){
        if(TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "empty param", context);
            return;
        }
        JSONObject paramsJson =   JSONObject.parseObject(param);
        if(paramsJson == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", context);
            return;
        }

        // Any exception thrown while reading fields or navigating becomes RAP_FAILURE, with the
        // exception's message as the text.
        try {
            String message  = paramsJson.getString("message");
            String clientID = paramsJson.getString("loginId");
            String siteID = paramsJson.getString("siteId");

            if(TextUtils.isEmpty(clientID)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "login id is empty", context);
                return;
            }

            // A missing or empty siteId falls back to the same default site that openChat uses.
            if(TextUtils.isEmpty(siteID)) {
                siteID = "cnalichn";
            }

            // A null message is encoded as an empty string, so the query ends with "message="
            // instead of the text "null".
            String urlStr = "http://chat.m.example/index.htm?siteid="+Uri.encode(siteID)+"&clientid=" + Uri.encode(clientID) + "&businessID=sendMessage&message=" + Uri.encode(message == null ? "" : message);
            Nav.from(null).to(Uri.parse(urlStr));
            BridgeResultUtils.sendSuccessResult(context);

        } catch(Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), context);
        }
    }

    @RapPluginAnno
    public void isLogin(String param, CallbackContext context){
        if(TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "empty param", context);
            return;
        }

        JSONObject wwParams =   JSONObject.parseObject(param);
        if(wwParams == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", context);
            return;
        }

        // Unlike the other two calls, a missing loginId is not rejected here; it is passed on as
        // the uid as it stands.
        WWMtopRequest inputDO = new WWMtopRequest();
        inputDO.setUid(wwParams.getString("loginId"));
        String site = wwParams.getString("siteId");
        if(TextUtils.isEmpty(site)) {
            site = "cnalichn";
        }
        inputDO.setSite(site);

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(inputDO, WWMtopResponse.class);
        // The response is read as soon as this call returns, so the callback is sent only after
        // the request finishes.
        NetResult reponse = netService.syncConnect(netRequest);


        BridgeResult result = new BridgeResult();

        HashMap<String, Object> map = new HashMap<String, Object>();
        // A null response or null response data also gives isLogin false, so once the parameters
        // parse, the callback always gets success and never failure.
        if(reponse != null) {
            WWMtopResponse data =   (WWMtopResponse)reponse.getData();
            if(data != null) {
                WWStatusCheckResult ret =(WWStatusCheckResult) data.getData();
                // Result 0 maps to isLogin false and any other value to true; a null inner data
                // object is reported as not logged in.
                if(ret == null || ret.getResult() == 0) {    // 0 未登录， 1 已登录
                    map.put("isLogin", false);
                } else {
                    map.put("isLogin", true);
                }
            } else {
                map.put("isLogin", false);
            }
        } else {
            map.put("isLogin", false);
        }
        // The data sent back is a map with the single key isLogin.
        result.setData(map);
        context.success(result);

    }

}
