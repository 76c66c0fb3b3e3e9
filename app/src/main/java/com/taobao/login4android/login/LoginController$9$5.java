/*
 * Runnable posted after a successful auto-login. It passes the token read from Login afterwards to
 * onSucess, and that token may be null.
 */
package com.taobao.login4android.login;

import com.pnf.dex2jar5;

class LoginController$9$5 implements Runnable {
    final LoginController$9 task;
    final String havanaSsoToken;

    LoginController$9$5(LoginController$9 task, String string) {
        this.task = task;
        this.havanaSsoToken = string;
    }

    @Override
    public void run() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        this.task.val$callback.onSucess(this.havanaSsoToken);
    }
}
