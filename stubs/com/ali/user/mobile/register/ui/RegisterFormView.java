// Stand-in for the account-login SDK (com.ali.user.mobile) interface RegisterFormView: the view a register
// presenter reports to, with the members the app's register verify page implements.
package com.ali.user.mobile.register.ui;

import com.ali.user.mobile.data.model.SmsApplyResult;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.RpcResponse;

import java.util.List;

public interface RegisterFormView {
    String getPageName();

    String getRegType();

    void onRegisterSuccess(String token);

    void onRegisterFail(int errorCode, String msg);

    void onH5(String url);

    void onSendSMSSuccess(long timerCount, SmsApplyResult result);

    void onGetRegion(List<RegionInfo> list);

    void onSMSSendFail(RpcResponse result);

    void onNumAuthRegisterFail(RpcResponse result);
}
