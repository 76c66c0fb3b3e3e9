// Stand-in for the account-member SDK (com.ali.user.open) interface AuthorizeCallback: the answer to an authorization request.
package com.ali.user.open.authorize;

import java.util.Map;

public interface AuthorizeCallback {
    void onSuccess(Map map);

    void onFail(int errorCode, String errorMsg);
}
