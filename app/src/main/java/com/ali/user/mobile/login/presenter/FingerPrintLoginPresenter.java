/*
 * Presenter for fingerprint login: it takes its view and login parameters from BaseLoginPresenter
 * and overrides only the login step. That step records the login entrance, then passes the request
 * and callback to the fingerprint login service singleton. A private helper turns an RPC response
 * into a tracking event.
 */
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.login4android.constants.LoginStatus;

import java.util.Properties;

public class FingerPrintLoginPresenter extends BaseLoginPresenter {
    static {
        Dog.watch(360, "com.ali.user.sdk:aliusersdkui");
    }

    public FingerPrintLoginPresenter(BaseLoginView baseLoginView, LoginParam loginParam) {
        super(baseLoginView, loginParam);
    }

    @Override
    protected void login(LoginParam loginParam, RpcRequestCallback callback) {
        // Set before the service call, so this shared static value already holds the fingerprint
        // entrance while the request runs.
        LoginStatus.loginEntrance = "fingerprintLogin";
        FingerprintLoginServiceImpl fingerprintLoginService = FingerprintLoginServiceImpl.getInstance();
        fingerprintLoginService.loginByFingerprintToken(loginParam, callback);
    }

    private void sendUT(RpcResponse loginReturnData){
        Properties properties = new Properties();
        // Only a non-null response whose actionType is SUCCESS counts as success. A null response
        // is reported as NetworkFailure instead of a numeric code.
        if(null != loginReturnData && "SUCCESS".equals(loginReturnData.actionType)){
            properties.setProperty("spm", "a2h21.12566855.1.6");
            properties.setProperty("is_success", "true");
            properties.setProperty("type", "FingerprintLoginSuccess");
            // Source details are added only for successful logins.
            UserLoginServiceImpl.addFrom(properties);
        }else {
            properties.setProperty("is_success", "false");
            properties.setProperty("type", "FingerprintLoginFailure");
        }
        UserTrackAdapter.sendUT("Page_FingerprintLogin",
                "LoginResult",
                null != loginReturnData ? String.valueOf(loginReturnData.code) : "NetworkFailure",
                "LoginType_Fingerprint",
                properties);
    }
}
