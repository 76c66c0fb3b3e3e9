/*
 * Routes four chat actions from a web page to the event service under the ww target, pairing each
 * with a callback class that answers the page and logs failures. The base plugin's check runs
 * first. Anything it rejects, and any other action name, returns false so the bridge treats the
 * call as unhandled.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliWangWangHandler extends BaseAliWvApiPlugin {

    private final String log_Module = "com.alibaba.wireless.container";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!super.execute(action, params, callback)) {
            return false;
        }

        // Both spellings are forwarded with the action name unchanged, so the event service
        // receives either open or openWW.
        if ("open".equals(action) || "openWW".equals(action)) {
            EventService.getInstance().callEvent(getContext(), "ww", action, params, new OpenWangWangCallback(callback));
            return true;
        } else if ("unReadMessage".equals(action)) {
            EventService.getInstance().callEvent(getContext(), "ww", "unReadMessage", params, new UnReadMessageCallback(callback));
            return true;
        } else if ("sendMessage".equals(action)) {
            EventService.getInstance().callEvent(getContext(), "ww", "sendMessage", params, new SendMessageCallback(callback));
            return true;
        } else if ("isLogin".equals(action)) {
            EventService.getInstance().callEvent(getContext(), "ww", "isLogin", params, new IsLoginCallback(callback));
            return true;
        }else{
            return false;
        }
    }

}
