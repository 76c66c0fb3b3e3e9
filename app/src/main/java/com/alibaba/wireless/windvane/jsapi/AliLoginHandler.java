/*
 * Answers the web page's login actions: each call is passed to the shared event service under the
 * "login" domain, with a callback object that later answers the page. The call returns at once,
 * and the result arrives asynchronously through GetLoginInfoCallback, SignInCallback or
 * SignOutCallback.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliLoginHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callBackContext) {
        // 如果 BaseAliWvApiPlugin 里面没有处理， 则返回false。 继续让 zenlarex 自行处理
        if (!super.execute(action, params, callBackContext)) {
            return false;
        }
        // Any throwable from the event service is caught and answered with a bare error, and the
        // method then returns false.
        try {
            if ("getLoginInfo".equals(action)) {
                return getLoginInfo(callBackContext);
            } else if ("signIn".equals(action)) {
                return signIn(callBackContext, params);
            } else if ("signOut".equals(action)) {
                return signOut(callBackContext);
            }
        } catch (Throwable e) {
            callBackContext.error();
            e.printStackTrace();
        }
        // Reached by unknown actions and after an exception; false lets other plugins try the
        // action.
        return false;
    }

    private boolean getLoginInfo(final WVCallBackContext callBackContext) {
        EventService.getInstance().callEvent(getContext(), "login", "getLoginInfo", null, new GetLoginInfoCallback(callBackContext));
        return true;
    }

    private boolean signIn(final WVCallBackContext callBackContext, String params) {
        // The raw params string is handed on unparsed, so its format is whatever the login event
        // handler expects.
        EventService.getInstance().callEvent(getContext(), "login", "signIn", params, new SignInCallback(callBackContext));
        return true;
    }

    private boolean signOut(final WVCallBackContext callBackContext) {
        EventService.getInstance().callEvent(getContext(), "login", "signOut", null, new SignOutCallback(callBackContext));
        return true;
    }
}
