/*
 * Contract for starting a login and checking session validity and progress.
 */
package com.alibaba.wireless.net.session;

public interface IRemoteLogin {

    void login(ILoginCallback listener, boolean bShowLoginUI);

    boolean isSessionValid();

    boolean isLogining();

}
