package com.alibaba.wireless.container.zenlarex.jsbridge.forwing;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.net.WWMtopRequest;
import com.alibaba.wireless.zenlarex.net.WWMtopResponse;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;

import app.webview.WvResult;

import app.nav2.NavRouter;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

import registry.ServiceRegistry;

import app.velsaro.WVCallbackUtil;

import app.dlog.DLog;

/**
 * JS bridge plugin with two entry points. execute() answers asynchronous ZenlaRex calls through
 * the callback; handler() answers synchronous calls with a WvResult.
 */
public class WWHandler extends AliWvApiPlugin implements AliWvJsInterface {

    private  final String log_Module = "com.alibaba.wireless.container";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // isUserLogin is ignored when params is null, so in that case the callback is never
        // called.
        if (action.equals("isUserLogin") && params != null) {
            JSONObject data = JSON.parseObject(params);
            WWMtopRequest userLoginInfo = new WWMtopRequest();
            userLoginInfo.setUid(data.getString("id"));
            userLoginInfo.setSite(data.getString("siteID"));
            NetService service = ServiceLocator.get(NetService.class);
            // This network call blocks, and the bridge reply waits for it to finish.
            NetResult netResult = service.syncConnect(new NetRequest(userLoginInfo, WWMtopResponse.class));
            WvResult wwResult = new WvResult();
            Map<String, String> map = new HashMap<String, String>();
            wwResult.data = map;
            // success is set to true on both paths. The JS side tells failure apart by whether
            // callback.error or callback.success is used.
            wwResult.success = true;
            // Only a null NetResult goes to callback.error. A result with no response data still
            // goes to success, with loginstatus "0".
            if (netResult != null){
                WWMtopResponse response = (WWMtopResponse)netResult.getData();
                if (response != null){
                    WWStatusCheckResult checkResult = (WWStatusCheckResult)response.getData();
                    map.put("loginstatus", String.valueOf(checkResult.getResult()));
                }else{
                    map.put("loginstatus", "0");
                }
                callback.success(wwResult.toString());
            }else{
                map.put("loginstatus", "0");
                callback.error(wwResult.toString());
                DLog.logErrorMessage("openWW", "22201", wwResult.toString(), "AliWangWangHandler",log_Module);
            }
        } else if (action.equals("sendMessage")) {
            // A failure while parsing params or navigating becomes a toast and a log entry. The JS
            // side gets no callback for this action either way.
            try {
                if (params != null) {
                    JSONObject data = JSON.parseObject(params);
                    String message = data.getString("message");
                    String clientID = data.getString("clientID");
                    String siteID = data.getString("siteID");
                    StringBuilder url = new StringBuilder();
                    url.append("http://im.market.example/index.htm");
                    url.append("?id=");
                    url.append(data.getString("id"));
                    url.append("&siteid=");
                    url.append(siteID);
                    url.append("&clientid=");
                    url.append(clientID);
                    url.append("&businessID=");
                    // businessID always carries the action name, which is "sendMessage" here.
                    url.append(action);
                    url.append("&message=");
                    url.append(Uri.encode(message));
                    NavRouter.create(null).navigate(Uri.parse(url.toString()));
                }
            } catch (Exception e) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "失败", false);
                DLog.logErrorMessage("openWW", "22202", "params=null", "AliWangWangHandler", log_Module);
            }

        } else if ("messageBrief".equals(action)) {
            doMessageBrief(params, callback);
        }else if( "getUnreadCount".equals(action)){
            // If no IWW service is registered, no callback is made.
            IWW iwwProtocol = ServiceRegistry.getInstance().getService(IWW.class);
            if (iwwProtocol != null){
                int noRedPointNum = iwwProtocol.getNoRedPointNum();
                int redPointNum = iwwProtocol.getRedPointNum();
                HashMap<String,Object> map = new HashMap<>();
                // The no-red-point count wins whenever it is positive; otherwise the red-point
                // count is sent. For example, 0 and 5 gives 5, and 3 and 5 gives 3.
                map.put("UnreadCount", noRedPointNum>0?noRedPointNum:redPointNum);
                WVCallbackUtil.successWithMap(callback,map);
            }
        } else {
            return false;
        }
        // Every known action is reported to ZenlaRex as handled; unknown ones return false.
        return true;
    }

    @Override
    public WvResult handler(AliWvContext context, String... params) {
        WvResult ret = new WvResult();
        Map<String, String> data = new HashMap<String, String>();
        ret.data = data;
        // params must hold at least the action name, or this throws.
        String action = params[0];
        if (action.equals("isLogin")) {
            // Only a null session id counts as logged out.
            boolean isLogin = UserInfoManager.getInstance().getSid() != null;
            // The value is "true" or "false", unlike execute's loginstatus, which carries the
            // check result.
            data.put("loginstatus", String.valueOf(isLogin));
        } else if (action.equals("openWW")) {
            String message = params[1];
            if (message != null) {
                JSONObject msgObject = JSON.parseObject(message);
                String offerId = msgObject.getString("id");
                String clientID = msgObject.getString("clientID");
                String siteID = msgObject.getString("siteID");
                String offerPicUrl = msgObject.getString("offerPicUrl");
                String offerTitle = msgObject.getString("offerTitle");
                String offerPrice = msgObject.getString("offerPrice");
                String offerVolume = msgObject.getString("offerVolume");
                String offerID = msgObject.getString("offerId");
                String referrer = msgObject.getString("referrer");
                // A missing or empty siteID falls back to the fixed default.
                if (TextUtils.isEmpty(siteID)) {
                    siteID = "cnalichn";
                }
                StringBuilder url = new StringBuilder();
                url.append("http://im.market.example/index.htm");
                url.append("?id=");
                // The "id" field fills the id parameter; the separate "offerId" field is appended
                // further down.
                url.append(offerId);
                url.append("&siteid=");
                url.append(siteID);
                url.append("&clientid=");
                url.append(clientID);
                url.append("&referrer=");
                url.append(referrer);
                // Offer fields are appended only when non-empty. id, siteid, clientid and referrer
                // are always present and become the text "null" when absent.
                if (!TextUtils.isEmpty(offerPicUrl)) {
                    url.append("&offerPicUrl=");
                    url.append(offerPicUrl);
                }
                if (!TextUtils.isEmpty(offerTitle)) {
                    url.append("&offerTitle=");
                    url.append(offerTitle);
                }
                if (!TextUtils.isEmpty(offerPrice)) {
                    url.append("&offerPrice=");
                    url.append(offerPrice);
                }
                if (!TextUtils.isEmpty(offerVolume)) {
                    url.append("&offerVolume=");
                    url.append(offerVolume);
                }
                if (!TextUtils.isEmpty(offerID)) {
                    url.append("&offerId=");
                    url.append(offerID);
                }
                NavRouter.create(context.getBaseContext()).navigate(Uri.parse(url.toString()));
            }
        }
        // Success is reported for every action, including unknown ones and openWW with no message.
        ret.success = true;
        return ret;
    }


    private void doMessageBrief(String text, WVCallBackContext callback) {
    }

}
