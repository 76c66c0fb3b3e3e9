// Stand-in for the login4android login SDK interface InternalTokenCallback: told the token asked for, or why there is none.
package com.taobao.login4android.login;

public interface InternalTokenCallback {
    void onSucess(String token);

    void onFail(String code, String message);
}
