// Stand-in for the account-login SDK (com.ali.user.mobile) interface OnLoginCaller: only the members the app calls.
package com.ali.user.mobile.login;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * The app's hooks into a login: each is handed a caller that it must notify to let the login
 * flow go on.
 */
public interface OnLoginCaller {
    boolean isSaveHistory();

    void filterLogin(UnifyLoginRes unifyLoginRes, AbsNotifyFinishCaller notifyCaller);

    /** The older login pages hand over the login's rpc response alone. */
    default void filterLogin(com.ali.user.mobile.rpc.RpcResponse response) {
    }

    void postFinishLogin(UnifyLoginRes unifyLoginRes, AbsNotifyFinishCaller notifyCaller);

    void cancelLogin(AbsNotifyFinishCaller notifyCaller);

    void failLogin(String errorCode, AbsNotifyFinishCaller notifyCaller);
}
