// Stand-in for the SSO login wrapper SDK interface SsoLoginResultListener (com.taobao.android.ssologinwrapper, not
// in the tree): told how an SSO login ended (the account the user chose, or a failure reason such as
// "sso:cancel_clicked"), and handed the confirm view before it shows, to give back a customised one.
package com.taobao.android.ssologinwrapper;

import com.taobao.android.sso.UserInfo;

public interface SsoLoginResultListener {
    void onSsoLoginClicked(UserInfo userInfo);

    void onFailedResult(String reason);

    SsoLoginConfirmView onConfirmUIShowed(SsoLoginConfirmView confirmView);
}
