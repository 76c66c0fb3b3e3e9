/*
 * Supplies a default OnLoginCaller that always asks for login history to be saved and, on filter,
 * finish, cancel or failure alike, at once calls notifyPacelable with null on the given notifier.
 */
package com.ali.user.mobile.login;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * login逻辑实现
 *
 */
public class DefaultLoginCaller implements OnLoginCaller {

    @Override
    public boolean isSaveHistory() {
        return true;
    }

    @Override
    public void filterLogin(UnifyLoginRes unifyLoginRes,
            AbsNotifyFinishCaller notifyCaller) {
        // A null notifier throws NullPointerException here, as in every callback of this class.
        notifyCaller.notifyPacelable(null);
    }

    @Override
    public void postFinishLogin(UnifyLoginRes unifyLoginRes,
            AbsNotifyFinishCaller notifyCaller) {
        notifyCaller.notifyPacelable(null);
    }
    
    @Override
    public void cancelLogin(AbsNotifyFinishCaller notifyCaller) {
        notifyCaller.notifyPacelable(null);
    }
    
    @Override
    public void failLogin(String errorCode,
            AbsNotifyFinishCaller notifyCaller) {
        notifyCaller.notifyPacelable(null);
    }

}
