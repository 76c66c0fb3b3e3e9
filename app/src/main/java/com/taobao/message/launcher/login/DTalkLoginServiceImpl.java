/*
 * Logs the account stored under mIdentifier in or out through WuKongAccessor on the "im_cc"
 * channel, and reports each login outcome both to the caller's callback and as an event through
 * onEvent. login goes ahead only when AccountContainer holds an account already logged in for
 * "im_cc" and the identifier is not "default_identity_no_login". logout needs only that an account
 * exists.
 */
package com.taobao.message.launcher.login;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.init.OperationResultListener;
import com.taobao.message.init.OperationResultModel;
import com.taobao.message.init.WuKongAccessor;
import com.taobao.message.kit.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * cc 登录实现类
 */
public class DTalkLoginServiceImpl extends BaseLoginServiceImpl {

    /**
     * TAG is assigned after the super constructor runs, so this instance logs under its own name.
     */
    public DTalkLoginServiceImpl(String identity, String myId) {
        super(identity, myId);
        TAG = "DTalkLoginServiceImpl";
    }

    @Override
    public boolean isLogin() {
        // Login state is read from WuKongAccessor, not from the account object that login checks.
        return WuKongAccessor.isLogin();
    }

    @Override
    public void login(final ILoginCallBack loginCallBack) {
        final IAccount account = AccountContainer.getInstance().getAccount(mIdentifier);
        // When this precondition fails, the method returns silently: the callback gets neither
        // success nor error.
        if (account == null || !account.isLogin(mIdentifier, "im_cc")) {
            return;
        }

        if (TextUtils.equals("default_identity_no_login", mIdentifier)) {
            return;
        }
        // An account already logged in for "im_dingtalk" counts as done, so the callback and the
        // success event fire without a logon call.
        if (account == null || !account.isLogin(mIdentifier, "im_dingtalk")) {
            // The user id is read again from the container and passed as a string, while the
            // success callback reports the id of the account captured at the start.
            WuKongAccessor.logon(mIdentifier, "im_cc", String.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()), true, true, new OperationResultListener<Long, Void>() {
                @Override
                public void onOperationSuccess(OperationResultModel<Long, Void> model) {
                    if (loginCallBack != null) {
                        loginCallBack.onLoginSuccess(account.getUserId());
                    }
                    postLoginSuccess();
                }

                @Override
                public void onOperationFailed(int errorCode, String errorMsg, OperationResultModel<Long, Void> model) {
                    // On failure the event is posted before the callback, and the integer error
                    // code is passed as text, e.g. 401 becomes "401".
                    postLoginFailed();
                    if (loginCallBack != null) {
                        loginCallBack.onLoginError(String.valueOf(errorCode), errorMsg);
                    }
                }
            });
        } else {
            if (loginCallBack != null) {
                loginCallBack.onLoginSuccess(account.getUserId());
            }
            postLoginSuccess();
        }

    }

    @Override
    public boolean isKickOff() {
        // Kick-off is not tracked here, so this always reports false.
        return false;
    }

    @Override
    public void logout(final ILogoutCallBack logoutCallBack) {

        final IAccount account = AccountContainer.getInstance().getAccount(mIdentifier);
        if (account != null) {
            // Logout uses the same logon call with its fourth argument false and no listener, so
            // success is reported at once without waiting for a result. With no account, the
            // callback is never invoked.
            WuKongAccessor.logon(mIdentifier, "im_cc", String.valueOf(account.getUserId()), false, true, null);
            if (logoutCallBack != null) {
                logoutCallBack.onLogoutSuccess(account.getUserId());
            }
        }
    }


    /**
     * Both event helpers put the WuKongAccessor open id under "userId" and differ only in the
     * event code.
     */
    private void postLoginSuccess() {
        Map<String, Object> prop = new HashMap<>();
        prop.put("userId", WuKongAccessor.openID());
        onEvent("00002", prop);
    }

    private void postLoginFailed() {
        Map<String, Object> prop = new HashMap<>();
        prop.put("userId", WuKongAccessor.openID());
        onEvent("00004", prop);
    }
}
