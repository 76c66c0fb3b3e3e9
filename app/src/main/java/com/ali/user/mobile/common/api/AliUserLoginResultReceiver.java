/*
 * Receives the NOTIFYBIZ broadcast and forwards each login step to the LoginBizNotifier given at
 * construction. Pre and post steps pass the serialized UnifyLoginRes, a fail step passes the
 * failure code, and a cancel step passes nothing. Other actions and unrecognised steps are
 * ignored.
 */
package com.ali.user.mobile.common.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.core.log.AliUserLog;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public final class AliUserLoginResultReceiver extends BroadcastReceiver {
    private static final String TAG = "AliUserLoginResultReceiver";

    private LoginBizNotifier mLoginBizNotifier;

    public AliUserLoginResultReceiver(LoginBizNotifier loginBizNotifier) {
        mLoginBizNotifier = loginBizNotifier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AliUserLog.d(TAG, "action=" + action);
        if ("com.ali.user.login.biz.NOTIFYBIZ".equals(action)) {
            String step = intent.getStringExtra("currentStep");
            AliUserLog.d(TAG, "step=" + step);
            // The login result is read for every step, even fail and cancel, which do not use it;
            // it is null when the extra is absent.
            UnifyLoginRes unifyLoginRes = (UnifyLoginRes) intent.getSerializableExtra("loginRes");
            if ("loginPre".equals(step)) {
                mLoginBizNotifier.preNotify(unifyLoginRes);
            } else if ("loginPost".equals(step)) {
                mLoginBizNotifier.postNotify(unifyLoginRes);
            } else if ("loginFail".equals(step)) {
                // Only the fail step carries this extra, so the code is read inside this branch.
                String failCode = intent.getStringExtra("loginFailCode");
                mLoginBizNotifier.failNotify(failCode);
            } else if ("loginCancel".equals(step)) {
                mLoginBizNotifier.cancelNotify();
            }
        }
    }
}
