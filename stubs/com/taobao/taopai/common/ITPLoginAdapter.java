// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.common.ITPLoginAdapter: the login of the host app that the SDK asks for the user id and to sign in (implemented by the app's login adapters).
package com.taobao.taopai.common;

public interface ITPLoginAdapter {
    String getUserId();

    void login();
}
