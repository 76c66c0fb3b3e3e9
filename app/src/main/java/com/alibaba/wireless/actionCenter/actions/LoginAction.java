/*
 * Bridges action calls to the member service for reading login state, logging in and logging out.
 * getLoginInfo reads the login flag from the service and the user details from local login
 * storage. It then reports them through the builder's callback. signIn and signOut register the
 * optional listener before starting the operation, so the listener can observe the outcome. Every
 * method returns true whatever happens, and the actual result arrives through the callback or the
 * listener.
 */
package com.alibaba.wireless.actionCenter.actions;

import com.alibaba.wireless.actionCenter.ActionCallback;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;

import java.util.HashMap;

/**
 * 登录action .
 */
public class LoginAction implements ActionInterface {

    /**
     * Names of the listener parameter and of the three action methods below.
     */
    public static final String PARAM_LOGIN_LISTENER = "LoginListener";
    public static final String METHOD_SIGN_IN = "signIn";
    public static final String METHOD_SIGN_OUT = "signOut";
    public static final String METHOD_GET_LOGIN_INFO = "getLoginInfo";

    @ActionMethod
    public boolean getLoginInfo(LoginGetinfoParamsBuilder builder) {
        // The builder must carry a non-null callback, because success is called on it
        // unconditionally after the map is built.
        ActionCallback callback = builder.getCallback();
        LoginStorage loginStorage = LoginStorage.getInstance();
        boolean isLogin = AliMemberHelper.getService().isLogin();
        HashMap<String, Object> loginInfo = new HashMap<String, Object>();
        if (!isLogin) {
            // When logged out, the map holds only isLogin=false, with no user fields.
            loginInfo.put("isLogin", false);
        } else {
            loginInfo.put("isLogin", true);
            loginInfo.put("userId", loginStorage.getUserId());
            loginInfo.put("nick", loginStorage.getNick());
            // Both nick and loginId are filled from the stored nick, while the 1688loginId key
            // gets the stored login id.
            loginInfo.put("loginId", loginStorage.getNick());
            loginInfo.put("1688loginId", loginStorage.getLoginId());
        }
        callback.success("getLoginInfo", loginInfo);
        return true;
    }

    @ActionMethod
    public boolean signIn(LoginSigninParamsBuilder builder) {
        LoginListener listener = builder.getListener();
        // A null listener is allowed; login then starts with no listener added by this call.
        if (listener != null) {
            // Added before login starts, so the listener is in place for its result.
            AliMemberHelper.getService().addLoginListener(listener);
        }
        AliMemberHelper.getService().login(true);
        return true;
    }

    @ActionMethod
    public boolean signOut(LoginSignoutParamsBuilder builder) {
        LoginListener listener = builder.getListener();
        if (listener != null) {
            // Same ordering as signIn: the listener is added before logout starts.
            AliMemberHelper.getService().addLoginListener(listener);
        }
        AliMemberHelper.getService().logout();
        return true;
    }

    /**
     * getLoginInfo params .
     */
    public class LoginGetinfoParamsBuilder {
        /**
         * Inner class, so it is created through a LoginAction instance, e.g. action.new
         * LoginGetinfoParamsBuilder(cb).
         */
        protected ActionCallback callback;

        public LoginGetinfoParamsBuilder(ActionCallback callback) {
            this.callback = callback;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * signIn params .
     */
    public class LoginSigninParamsBuilder {
        /**
         * May be null; signIn checks for this and then skips registration.
         */
        protected LoginListener listener;

        public LoginSigninParamsBuilder(LoginListener listener) {
            this.listener = listener;
        }

        public LoginListener getListener() {
            return listener;
        }

        public void setListener(LoginListener listener) {
            this.listener = listener;
        }
    }

    /**
     * signOut params .
     */
    public class LoginSignoutParamsBuilder {
        /**
         * May be null; signOut checks for this and then skips registration.
         */
        protected LoginListener listener;

        public LoginSignoutParamsBuilder(LoginListener listener) {
            this.listener = listener;
        }

        public LoginListener getListener() {
            return listener;
        }

        public void setListener(LoginListener listener) {
            this.listener = listener;
        }
    }
}
