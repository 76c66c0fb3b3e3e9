// Stand-in for the account-member SDK (com.ali.user.open) interface MemberCallback: the calls the app makes on it or implements; nothing behind it here.
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {

    void onSuccess(java.lang.String p0);

    void onFailure(int p0, java.lang.String p1);
}
