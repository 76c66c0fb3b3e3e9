/*
 * Callbacks for a login's outcome: wrong password, failure, success (flagged when it follows
 * registration), and showing find-password in an alert.
 */
package com.ali.user.mobile.login.filter;

import com.ali.user.mobile.rpc.RpcResponse;

public interface LoginResultFilter {
    /**
     * 密码错误的时候。
     */
    void onPwdError();

    /**
     * 登陆失败的调用。
     *
     * @param response
     */
    void onError(RpcResponse response);

    /**
     * 登陆成功的时候
     *
     * @param response
     */
    void onSuccess(RpcResponse response, boolean isFromRegist);

    void onShowFindPwdInAlert();

}
