/*
 * Runnable that produces a one-time token for a site and hands it to an InternalTokenCallback. It
 * first returns the token cached in Login. Otherwise, when the session has a non-empty user id, it
 * calls applyToken, stores the returned token and its expiry time, and reports the token. On
 * response code 13032 it runs auto-login, lets the controller process the result, and returns
 * whatever token Login then holds. Successes and most failures are posted to the main thread
 * through small Runnable classes that keep a reference to this task. The session-invalid failure
 * and the failure for other codes call the callback directly on the running thread.
 */
package com.taobao.login4android.login;

import android.text.TextUtils;

import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.MLoginTokenReturnValue;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.pnf.dex2jar5;
import com.taobao.login4android.Login;
import com.taobao.login4android.biz.autologin.AutoLoginBusiness;
import com.taobao.login4android.log.LoginTLogAdapter;

class LoginController$9 implements Runnable {
    final LoginController this$0;
    final InternalTokenCallback val$callback;
    /**
     * Site passed to applyToken. The auto-login retry uses BundleUtil's default login site
     * instead.
     */
    final int val$site;

    LoginController$9(LoginController loginController, InternalTokenCallback internalTokenCallback, int site) {
        this.this$0 = loginController;
        this.val$callback = internalTokenCallback;
        this.val$site = site;
    }

    @Override
    public void run() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        String localToken = Login.getOneTimeToken();
        // A cached token is returned as it is, and this path does not check the stored expiry
        // time.
        if (localToken != null) {
            MainThreadExecutor.execute(new LoginController$9$1(this, localToken));
            return;
        }
        if (TextUtils.isEmpty(Login.session.getUserId())) {
            this.val$callback.onFail("SessionInValid", "Session is null or Session is invalid.");
            return;
        }
        try {
            long expiredTime;
            RpcResponse<MLoginTokenReturnValue> rpcResponse = UserLoginServiceImpl.getInstance().applyToken(this.val$site, Login.session.getUserId(), null);
            if (rpcResponse == null) {
                AppMonitorAdapter.commitFail("Page_Member_Other", "GetHavanaSSOtoken", "0", "");
                MainThreadExecutor.execute(new LoginController$9$2(this));
                return;
            }
            // Only code 3000 with a non-null return value counts as success. Any other code,
            // including 3000 with a null value, falls through to the failure branch below.
            if (rpcResponse.code == 3000 && rpcResponse.returnValue != null) {
                AppMonitorAdapter.commitSuccess("Page_Member_Other", "GetHavanaSSOtoken");
                int expireTime = rpcResponse.returnValue.expireTime;
                // no expiry from the server: keep the token for 900 seconds
                if (expireTime == 0) {
                    expiredTime = System.currentTimeMillis() / 1000L + 900L;
                    Login.setHavanaSsoTokenExpiredTime(expiredTime);
                } else {
                    // Expiry is stored in seconds. For example, with the clock at 1,000,000 s and
                    // expireTime 3600, the stored value is 1,003,600.
                    expiredTime = System.currentTimeMillis() / 1000L + expireTime;
                    Login.setHavanaSsoTokenExpiredTime(expiredTime);
                }
                // The token is cached so that the next run returns it at the local-token check
                // without a network call.
                Login.setOneTimeToken(rpcResponse.returnValue.token);
                MainThreadExecutor.execute(new LoginController$9$1(this, rpcResponse.returnValue.token));
                return;
            }
            AppMonitorAdapter.commitFail("Page_Member_Other", "GetHavanaSSOtoken", "0", String.valueOf(rpcResponse.code));
            if (rpcResponse.code != 13032) {
                this.val$callback.onFail("NET_FETCH_TOKEN_FAIL_NOT_SESSION_INVALID", "\u7f51\u7edc\u83b7\u53d6\u65fa\u4fe1token\u5931\u8d25\uff0c\u975esession\u5931\u6548");
                // Clearing the expiry time and the token makes the next run skip the local-token
                // branch and request a token again.
                Login.setHavanaSsoTokenExpiredTime(0L);
                Login.setOneTimeToken(null);
                return;
            }
            // on 13032, auto login first and then hand back the current one-time token
            AutoLoginBusiness autoLoginBusiness = new AutoLoginBusiness();
            String loginToken = Login.getLoginToken();
            String userId = Login.getUserId();
            int loginSite = BundleUtil.getDefaultLoginSite();
            String apiReferer = BundleUtil.generateApiReferer();
            RpcResponse<LoginReturnData> autoLoginResponse = autoLoginBusiness.autoLogin(loginToken, userId, loginSite, apiReferer);
            // A null response or any actionType other than SUCCESS reports failure using the
            // message from the applyToken response.
            if (autoLoginResponse == null || !"SUCCESS".equals(autoLoginResponse.actionType)) {
                MainThreadExecutor.execute(new LoginController$9$4(this, rpcResponse));
                return;
            }
            try {
                this.this$0.processAutoLoginResponse(autoLoginResponse, false);
                // The token is read from Login after processing, so it reflects whatever
                // processAutoLoginResponse stored.
                String havanaSsoToken = Login.getOneTimeToken();
                MainThreadExecutor.execute(new LoginController$9$5(this, havanaSsoToken));
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                MainThreadExecutor.execute(new LoginController$9$6(this, exception));
                return;
            }
        }
        catch (Exception exception) {
            // This catch covers applyToken, the auto-login call and the direct failure callback.
            // Errors from processing the auto-login response are already handled by the inner
            // catch.
            exception.printStackTrace();
            LoginTLogAdapter.e("login.LoginController", exception);
            MainThreadExecutor.execute(new LoginController$9$7(this, exception));
            return;
        }
    }
}
