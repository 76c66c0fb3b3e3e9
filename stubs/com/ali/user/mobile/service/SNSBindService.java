// Stand-in for the account-login SDK (com.ali.user.mobile) class SNSBindService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.service;

public class SNSBindService {

    /** Binds the signed-in account to a social platform's; no platform answers here, so it fails. */
    public void bind(android.app.Activity activity, com.taobao.android.sns4android.SNSPlatform platform, com.ali.user.mobile.model.CommonCallback callback) {
        callback.onFail(-1, null);
    }
}
