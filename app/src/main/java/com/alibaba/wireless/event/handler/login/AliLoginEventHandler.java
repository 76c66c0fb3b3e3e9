/*
 * Exposes login state and the sign-in and sign-out actions as plugin actions. Each action gets the
 * member service from MemberServiceHolder to read or change the session, then replies on its
 * callback through PluginMtopHelper. getLoginInfo and userInfo build the same user map, which
 * signIn also sends on success. signIn registers a listener before it starts a login, so that a
 * result arriving later still reaches the caller's callback.
 */
package com.alibaba.wireless.event.handler.login;

import android.text.TextUtils;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;

import java.util.HashMap;

import plugin.request.PluginParams;
import plugin.util.PluginMtopHelper;

/**
 * Holds no state of its own; every action fetches the singletons afresh on each call.
 */
public class AliLoginEventHandler implements IPlugin {
    public static final String NAME = "login";

    @Action(action = "getLoginInfo")
    public void getLoginInfo(@CallbackParam IPluginCallback callback) {
        UserInfoManager userManager = UserInfoManager.getInstance();
        HashMap<String, Object> params = new HashMap();
        AliMemberService memberService = MemberServiceHolder.getInstance();
        // When logged out, the reply carries only isLogin=false and no user fields.
        if(!memberService.isLogin()){
            params.put("isLogin", false);
        } else {
            params.put("isLogin", true);
            params.put("userId", userManager.getUserId());
            params.put("nick", userManager.getNick());
            params.put("loginId", userManager.getNick());
            params.put("1688loginId", userManager.getLoginId());
        }
        PluginParams response = new PluginParams();
        response.hasValues = true;
        response.replaceAll(params);
        PluginMtopHelper.notifySuccess(callback, response);
    }

    @Action(action = "signIn")
    public void signIn(@Param(value = "loginWay") String loginWay,
                       @Param(value = "spm") String spm,
                       @CallbackParam final IPluginCallback callback) {
        // Maps each login outcome to the callback. Success re-reads the user data when it fires;
        // failure, cancel and weedout each send their own error code.
        final LoginListener listener = new LoginListener() {
            @Override
            public boolean isOnlyCallback() {
                return true;
            }

            @Override
            public void success() {
                PluginMtopHelper.notifySuccess(callback, new PluginParams(userInfo()));
            }

            @Override
            public void failured() {
                PluginMtopHelper.notifyFailed("LOGIN_FAILE", callback);
            }

            @Override
            public void cancel() {
                PluginMtopHelper.notifyFailed("CANCEL_LOGIN", callback);
            }

            @Override
            public void weedout() {
                PluginMtopHelper.notifyFailed("WEEDOUT_LOGIN", callback);
            }
        };
        AliMemberService memberService = MemberServiceHolder.getInstance();
        // The listener is registered before the session check and before any login call, so a
        // result that comes back from the login calls below reaches this callback.
        memberService.addLoginListener(listener);

        if (memberService.isLogin()) {
            // With a session already active, success is sent here at once and no login flow is
            // started.
            PluginMtopHelper.notifySuccess(callback, new PluginParams(userInfo()));
        } else {
            boolean loginSuccess = false;
            // Picks the flow. An empty loginWay with an empty spm gives a plain login. An empty
            // loginWay with spm "x" passes the same pass.html?spm=x address as both URL and
            // nav_url. For "taobaoSSO" or "alipaySSO" the matching single sign-on is tried.
            if (TextUtils.isEmpty(loginWay)) {
                if (TextUtils.isEmpty(spm)) {
                    memberService.login(true);
                } else {
                    HashMap params = new HashMap();
                    params.put("URL", "https://m.market.example/pass.html?spm=" + spm);
                    params.put("nav_url", "https://m.market.example/pass.html?spm=" + spm);
                    memberService.loginWithParams(true, params);
                }
            } else {

                if ("taobaoSSO".equals(loginWay)) {
                    loginSuccess = memberService.loginTaobao();
                } else if ("alipaySSO".equals(loginWay)) {
                    loginSuccess = memberService.loginAliPay();
                }
                // Any other loginWay leaves loginSuccess false, as does a failed single sign-on;
                // both fall back to the default login.
                if (!loginSuccess) {
                    memberService.login(true);
                }
            }

        }

    }

    @Action(action = "signOut")
    public void signOut(@CallbackParam IPluginCallback callback) {
        // Logout runs even with a null callback; a reply is sent only when a callback is given.
        MemberServiceHolder.getInstance().logout();
        if(callback != null){
            PluginParams results = new PluginParams();
            String result = "";
            if(!TextUtils.isEmpty(result)){
                results.values.put("result", result);
            }
            PluginMtopHelper.notifySuccess(callback, results);
        }
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getPluginName() {
        // Returns NAME, "login", as the plugin name.
        return NAME;
    }

    /**
     * Reads the current user fields when called and always sets isLogin to true. Callers use it
     * only after the session is known to be logged in or a login has succeeded.
     */
    private HashMap<String, Object> userInfo(){
        HashMap<String, Object> map = new HashMap();
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        map.put("isLogin", true);
        map.put("userId", userInfoManager.getUserId());
        map.put("nick", userInfoManager.getNick());
        map.put("loginId", userInfoManager.getNick());
        map.put("1688loginId", userInfoManager.getLoginId());
        return map;
    }

}
