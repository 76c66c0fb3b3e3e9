/*
 * Answers login queries from the Login API on every call, so the ID always reflects the current
 * sign-in state.
 */
package com.taobao.taopai.embed;

import android.text.TextUtils;

import com.taobao.login4android.api.Login;
import com.taobao.taopai.common.ITPLoginAdapter;

public class TBLoginAdapter implements ITPLoginAdapter {

    public TBLoginAdapter() {
        Login.getUserId();
    }

    @Override
    public String getUserId() {
        return Login.getUserId();
    }

    @Override
    public void login() {
        // Starts a login only when the ID is null or empty, so a signed-in user is not prompted
        // again.
        if (TextUtils.isEmpty(getUserId())) {
            Login.login(true);
        }
    }
}
