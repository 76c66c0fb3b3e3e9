/*
 * Routes three login actions from a web-page bridge call to an event service on the "login"
 * channel and relays each outcome back through the page callback. execute first lets the base
 * plugin decide whether to go on, then picks a handler by action name. Each handler fires its
 * event and returns true at once, so the page gets its answer later from the success or failure
 * listener. Unknown actions or a refusal by the base class return false, and any throwable both
 * sends an error to the callback and returns false.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;

public class AliLoginHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {
        // The base class check runs before any dispatch, so when it refuses, no login event is
        // fired.
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }
        try {
            if ("getLoginInfo".equals(action)) {
                return getLoginInfo(callbackContext);
            } else if ("signIn".equals(action)) {
                return signIn(callbackContext, params);
            } else if ("signOut".equals(action)) {
                return signOut(callbackContext);
            }
        } catch (Throwable e) {
            // Any throwable raised while dispatching is reported to the page as a bare error
            // before false is returned.
            callbackContext.error();
            e.printStackTrace();
        }
        // Reached for unmatched action names and after a caught throwable.
        return false;
    }

    private boolean getLoginInfo(final WVCallBackContext callback) {
        EventService.getInstance().callEvent(getContext(), "login", "getLoginInfo", null, new IEventCallback() {
            @Override
            public void callSuccess(EventResult result) {
                // On success the event's data map is passed to the page as the payload.
                JSAPIUtil.callbackSucess(callback, result.getDataMap());
            }

            @Override
            public void callFailed(EventResult result) {
                // This failure path sends the fixed text "error" instead of the event's result.
                JSAPIUtil.callbackfail(callback, "error");
            }
        });
        // True means the request was accepted; the real outcome arrives through the listener.
        return true;
    }

    private boolean signIn(final WVCallBackContext callback, final String params) {
        // The raw params string is forwarded unparsed as the event argument.
        EventService.getInstance().callEvent(getContext(), "login", "signIn", params, new IEventCallback() {
            @Override
            public void callSuccess(EventResult result) {
                JSAPIUtil.callbackSucess(callback, null);
            }

            @Override
            public void callFailed(EventResult result) {
                // Failure relays the event's result text as the page's error message.
                JSAPIUtil.callbackfail(callback, result.getResult());
            }
        });
        return true;
    }

    private boolean signOut(final WVCallBackContext callback) {
        EventService.getInstance().callEvent(getContext(), "login", "signOut", null, new IEventCallback() {
            @Override
            public void callSuccess(EventResult result) {
                JSAPIUtil.callbackSucess(callback, null);
            }

            @Override
            public void callFailed(EventResult result) {
                JSAPIUtil.callbackfail(callback, result.getResult());
            }
        });
        return true;
    }
}
