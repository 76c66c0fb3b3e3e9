/*
 * Runnable posted when processing a successful auto-login response throws. It reports
 * CAUSE_EXCEPTION with the exception's message to the task's callback.
 */
package com.taobao.login4android.login;

import com.pnf.dex2jar5;

class LoginController$9$6 implements Runnable {
    final LoginController$9 task;
    final Exception e;

    LoginController$9$6(LoginController$9 task, Exception exception) {
        this.task = task;
        this.e = exception;
    }

    @Override
    public void run() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        this.task.val$callback.onFail("CAUSE_EXCEPTION", this.e.getMessage());
    }
}
