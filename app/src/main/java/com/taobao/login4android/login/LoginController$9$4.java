/*
 * Runnable posted by the enclosing task when the auto-login retry fails. It reports
 * AUTO_LOGIN_FAIL to the task's callback.
 */
package com.taobao.login4android.login;

import com.ali.user.mobile.rpc.RpcResponse;
import com.pnf.dex2jar5;

class LoginController$9$4 implements Runnable {
    final LoginController$9 task;
    final RpcResponse res;

    LoginController$9$4(LoginController$9 task, RpcResponse rpcResponse) {
        this.task = task;
        this.res = rpcResponse;
    }

    @Override
    public void run() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // The message comes from the earlier applyToken response held in res, not from the
        // auto-login response, which may be null at this point.
        this.task.val$callback.onFail("AUTO_LOGIN_FAIL", this.res.message + ", mtop autoLoginFail");
    }
}
