// Stand-in for the SSO login wrapper SDK interface SsoLoginConfirmListener (com.taobao.android.ssologinwrapper, not
// in the tree): told which button of the SSO confirm view was pressed (login, another account, cancel).
package com.taobao.android.ssologinwrapper;

public interface SsoLoginConfirmListener {
    void onFinished();

    void onChangeAccountLogin();

    void onCanceled();
}
