// Stand-in for the login4android login SDK interface InternalTokenCallback: told the token asked for, or why there is none.
package com.taobao.login4android.login;

public interface InternalTokenCallback {
    void onSucess(String token);

    void onFail(String code, String message);

    java.lang.String getSid(java.lang.String s);

    boolean isLogin(java.lang.String s);

    void login(java.lang.String s, boolean force);
}
