// Stand-in for the remote-business interface com.taobao.tao.remotebusiness.login.onLoginListener: outcome
// of a login started by a call that needs a session.
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {
    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
