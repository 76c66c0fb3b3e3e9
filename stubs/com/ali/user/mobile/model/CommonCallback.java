// Stand-in for the account-login SDK (com.ali.user.mobile) interface CommonCallback: told whether an account operation succeeded.
package com.ali.user.mobile.model;

public interface CommonCallback {
    void onSuccess();

    void onFail(int code, String message);
}
