/*
 * Exposes the user's login state to Weex pages, always replying through the page's MUSCallback
 * rather than a return value. getUserInfo reads nick and userId from LoginStorage. login and
 * logout first check session validity through SessionManager, then either reply at once or hand
 * the callback to a WX2Loginlistener registered with AliMemberService. The listener turns each
 * login event into a JSON object with string "true"/"false" flags and passes it to the stored
 * callback.
 */
package com.alibaba.wireless.weex2.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppBaseUtil;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.login4android.session.SessionManager;

public class UserModule extends MUSModule {
    public UserModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void getUserInfo(MUSCallback callback) {
        String nick = LoginStorage.getInstance().getNick();
        String userId = LoginStorage.getInstance().getUserId();

        JSONObject jobj = new JSONObject();
        // Login is judged here by the stored fields, not by session validity: both must be
        // non-empty, so nick "a" with an empty userId gives only isLogin "false".
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(userId)) {
            // Flags are the strings "true" and "false", not JSON booleans.
            jobj.put("isLogin", "false");
        } else {
            jobj.put("isLogin", "true");
            jobj.put("nick", nick);
            jobj.put("userId", userId);
        }

        callback.invoke(jobj);
    }

    @MUSMethod
    public void login(MUSCallback callback) {
        if (isLogin()) {
            JSONObject returnObj = new JSONObject();
            returnObj.put("status", "true");
            JSONObject jobj = new JSONObject();
            String nick = LoginStorage.getInstance().getNick();
            String userId = LoginStorage.getInstance().getUserId();
            jobj.put("nick", nick);
            jobj.put("userId", userId);
            returnObj.put("info", jobj);
            callback.invoke(returnObj);
        } else {
            // Each call registers a fresh listener holding this callback, and login(true) then
            // starts the flow; the page hears back only when one of the listener's event methods
            // fires.
            WX2Loginlistener listener = new WX2Loginlistener();
            listener.setCallback(callback);
            AliMemberService loginService = (AliMemberService) ServiceManager.get(AliMemberService.class);
            loginService.addLoginListener(listener);
            loginService.login(true);
        }
    }

    @MUSMethod
    public void logout(MUSCallback callback) {
        // Logout reuses the login listener, so its reply takes the shape of whichever listener
        // event fires; with no valid session it answers at once without calling the service.
        if (isLogin()) {
            WX2Loginlistener listener = new WX2Loginlistener();
            listener.setCallback(callback);
            AliMemberService loginService = (AliMemberService) ServiceManager.get(AliMemberService.class);
            loginService.addLoginListener(listener);
            loginService.logout();
        } else {
            JSONObject returnObj = new JSONObject();
            returnObj.put("isLogin", "false");
            callback.invoke(returnObj);
        }
    }

    /**
     * Session validity comes from SessionManager, which can differ from the LoginStorage fields
     * that getUserInfo checks.
     */
    private boolean isLogin() {
        return SessionManager.getInstance(AppBaseUtil.getApplication()).checkSessionValid();
    }

    public static class WX2Loginlistener implements LoginListener {
        /**
         * Null until setCallback; every event method checks it, so a listener without a callback
         * ignores events.
         */
        private MUSCallback mLoginCallback = null;

        public void setCallback(MUSCallback mLoginCallback) {
            this.mLoginCallback = mLoginCallback;
        }

        public MUSCallback getCallback() {
            return mLoginCallback;
        }

        @Override
        public void failured() {
            JSONObject returnObj = new JSONObject();
            returnObj.put("status", "false");
            returnObj.put("errorMsg", "failed");
            if (mLoginCallback != null) {
                mLoginCallback.invoke(returnObj);
            }
        }

        @Override
        public void success() {
            // Nick and userId are read again when the event fires, giving the same shape as
            // login's already-logged-in reply.
            JSONObject returnObj = new JSONObject();
            returnObj.put("status", "true");
            JSONObject jobj = new JSONObject();
            String nick = LoginStorage.getInstance().getNick();
            String userId = LoginStorage.getInstance().getUserId();
            jobj.put("nick", nick);
            jobj.put("userId", userId);
            returnObj.put("info", jobj);
            if (mLoginCallback != null) {
                mLoginCallback.invoke(returnObj);
            }
        }

        @Override
        public void cancel() {
            // Cancel adds isLogin "false" to the status and errorMsg keys that failured sends.
            JSONObject returnObj = new JSONObject();
            returnObj.put("isLogin", "false");
            returnObj.put("status", "false");
            returnObj.put("errorMsg", "cancel");
            if (mLoginCallback != null) {
                mLoginCallback.invoke(returnObj);
            }
        }

        @Override
        public void weedout() {
            // Weedout sends only isLogin "false", the same shape as logout's reply when no session
            // exists.
            JSONObject returnObj = new JSONObject();
            returnObj.put("isLogin", "false");
            if (mLoginCallback != null) {
                mLoginCallback.invoke(returnObj);
            }

        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }
    }
}
