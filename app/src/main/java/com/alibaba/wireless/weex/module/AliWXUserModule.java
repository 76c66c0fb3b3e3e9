/*
 * Gives Weex JavaScript the login state and a way to start login. getUserInfo answers at once from
 * LoginStorage. login answers at once when a session id is stored; otherwise it registers a
 * WXLoginlistener that holds the callback id and starts the member service login, and the listener
 * answers on success or failure. getUserInfo decides login by nick and userId, while login decides
 * by session id, so the two can disagree.
 */
package com.alibaba.wireless.weex.module;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;

public class AliWXUserModule extends WXModule {

    /**
     * 获取用户信息
     *
     * @param callbackId
     */
    @WXModuleAnno
    public void getUserInfo(final String callbackId) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        String nick = LoginStorage.getInstance().getNick();
        String userId = LoginStorage.getInstance().getUserId();
        // Both values are needed; if either is empty, the script gets isLogin as the string
        // "false" and no nick or userId.
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(userId)) {
            result.put("isLogin", "false");
        } else {
            result.put("isLogin", "true");
            result.put("nick", nick);
            result.put("userId", userId);
        }
        WXSDKEngine.callback(mWXSDKInstance.getInstanceId(), callbackId, result);
    }

    /**
     * 用户登录
     *
     * @param callbackId
     */
    @WXModuleAnno
    public void login(final String callbackId) {
        if (isLogin()) {
            // Success payload shape: {status: "success", info: {nick, userId}}, the same one the
            // listener sends after a login.
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("status", "success");
            HashMap<String, Object> info = new HashMap<String, Object>();
            String nick = LoginStorage.getInstance().getNick();
            String userId = LoginStorage.getInstance().getUserId();
            info.put("nick", nick);
            info.put("userId", userId);
            result.put("info", info);
            WXSDKEngine.callback(mWXSDKInstance.getInstanceId(), callbackId, result);
        } else {
            //走登陆
            WXLoginlistener loginlistener = new WXLoginlistener();
            // The callback id is stored and the listener is registered before login(true) starts,
            // so the listener already holds the id when the result arrives.
            loginlistener.setCallback(callbackId);
            AliMemberService memberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
            memberService.addLoginListener(loginlistener);
            memberService.login(true);
        }
    }

    private boolean isLogin() {
        // Only a null session id counts as logged out; an empty string counts as logged in.
        if (LoginStorage.getInstance().getSid() != null) {
            return true;
        }
        return false;
    }


    /**
     * 登录回调
     */
    public class WXLoginlistener implements LoginListener {
        /**
         * Stays empty until setCallback is called.
         */
        private String mLoginCallback = "";

        public void setCallback(String callbackId) {
            mLoginCallback = callbackId;
        }

        public String getCallback() {
            return mLoginCallback;
        }

        @Override
        public void success() {
            // Reads nick and userId from LoginStorage when the callback fires, so it reports the
            // newly logged-in user.
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("status", "success");
            HashMap<String, Object> info = new HashMap<String, Object>();
            String nick = LoginStorage.getInstance().getNick();
            String userId = LoginStorage.getInstance().getUserId();
            info.put("nick", nick);
            info.put("userId", userId);
            result.put("info", info);
            WXSDKEngine.callback(mWXSDKInstance.getInstanceId(), mLoginCallback, result);
        }

        @Override
        public void failured() {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("status", "failed");
            WXSDKEngine.callback(mWXSDKInstance.getInstanceId(), mLoginCallback, result);
        }

        /**
         * No callback is sent for weedout or cancel, so a pending script call gets no answer in
         * those cases.
         */
        @Override
        public void weedout() {
            //ignore
        }

        @Override
        public void cancel() {
            //ignore
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }
    }
}
