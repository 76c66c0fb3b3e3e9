/*
 * Receives the outcome of a login attempt: cancelled, failed or succeeded.
 */
package com.alibaba.wireless.net.session;

public interface ILoginCallback {

    void onLoginCancel();

    public void onLoginFail();

    public void onLoginSuccess();
}
