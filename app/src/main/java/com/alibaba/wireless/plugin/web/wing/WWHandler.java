/*
 * Serves the "wangwang" JavaScript bridge call. It dispatches on the action in args[0] and reads
 * its parameters from the JSON string in args[1]. "isLogin" answers success at once. "isUserLogin"
 * sends a network request built from id and siteID, then copies the returned result into the
 * loginstatus entry of the data map. "openWW" builds a chat page URL from the parameters and
 * navigates to it. Any other action falls through and still reports success with an empty data
 * map.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.event.handler.ww.WWMtopRequest;
import com.alibaba.wireless.event.handler.ww.WWMtopResponse;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;

import java.util.HashMap;
import java.util.Map;

public class WWHandler implements JSNativeInterface {
    public WWHandler(){

    }


    @Override
    public JSNativeResult handler(JSBridgeContext context, String... args) {//id,clientID,offerPicUrl,offerTitle,offerPrice,offerVolume,siteID
        final JSNativeResult result = new JSNativeResult();
        // rs is the map handed to setData; only the isUserLogin branch puts anything into it,
        // after this point.
        Map<String,String> rs = new HashMap<>();
        result.setData(rs);
        // args must hold at least one element with a non-null action, because equals is called on
        // args[0] directly.
        String action = args[0];
        if(action.equals("isLogin")){
            result.success = true;
            return result;
        }

        // With a null args[1] this branch does nothing, and the call still ends in success without
        // a loginstatus entry.
        if(action.equals("isUserLogin")) {//check whether the user is logged in
            if(args[1] != null){
                JSONObject params = JSONObject.parseObject(args[1]);
                WWMtopRequest inputDO = new WWMtopRequest();
                inputDO.setUid(params.getString("id"));
                inputDO.setSite(params.getString("siteID"));
                NetService netService = (NetService) ServiceManager.get(NetService.class);
                NetRequest netRequest = new NetRequest(inputDO, WWMtopResponse.class);
                NetResult reponse = netService.syncConnect(netRequest);
                if(reponse != null){
                    // A null network result or body also leaves loginstatus absent while the call
                    // reports success.
                    WWMtopResponse data = (WWMtopResponse) reponse.getData();
                    if(data != null){
                        // The body's data is cast to WWStatusCheckResult, and String.valueOf turns
                        // its getResult value into the text stored under loginstatus.
                        rs.put("loginstatus", String.valueOf(((WWStatusCheckResult)data.getData()).getResult()));
                    }
                }
            }
        } else if(action.equals("openWW")){
            if(args[1] != null){
                JSONObject params = JSONObject.parseObject(args[1]);
                String id = params.getString("id");
                String clientID = params.getString("clientID");
                String siteID = params.getString("siteID");
                String offerPicUrl = params.getString("offerPicUrl");
                String offerTitle = params.getString("offerTitle");
                String offerPrice = params.getString("offerPrice");
                String offerVolume = params.getString("offerVolume");
                String offerId = params.getString("offerId");
                // id, siteid and clientid are always appended, each escaped by Uri.encode, so an
                // id of "a b" is sent as "a%20b". The five offer fields below are appended only
                // when non-empty, so a missing offerPrice just drops its &offerPrice= part.
                String url = "http://chat.m.market.example/index.htm?id=" + Uri.encode(id) + "&siteid=" + Uri.encode(siteID) + "&clientid=" + Uri.encode(clientID);
                if(!TextUtils.isEmpty(offerPicUrl)){
                    url = url + "&offerPicUrl=" + Uri.encode(offerPicUrl);
                }
                if(!TextUtils.isEmpty(offerTitle)){
                    url = url + "&offerTitle=" + Uri.encode(offerTitle);
                }
                if(!TextUtils.isEmpty(offerPrice)){
                    url = url + "&offerPrice=" + Uri.encode(offerPrice);
                }
                if(!TextUtils.isEmpty(offerVolume)){
                    url = url + "&offerVolume=" + Uri.encode(offerVolume);
                }
                if(!TextUtils.isEmpty(offerId)){
                    url = url + "&offerId=" + Uri.encode(offerId);
                }
                // Navigation starts from the Android context carried by the bridge context.
                Nav.from(context.getContext()).to(Uri.parse(url));
            }

        }
        // Every path that reaches here reports success, including unknown actions and a null
        // args[1].
        result.success = true;
        return result;
    }

    @Override
    public String getAPIName() {
        return "wangwang";
    }
}
