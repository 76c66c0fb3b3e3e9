/*
 * Runnable that passes a token to the enclosing task's callback through onSucess. The task posts
 * it with MainThreadExecutor for both cached and freshly fetched tokens.
 */
package com.taobao.login4android.login;

import com.pnf.dex2jar5;

class LoginController$9$1 implements Runnable {
    final LoginController$9 task;
    final String localToken;

    LoginController$9$1(LoginController$9 task, String string) {
        this.task = task;
        this.localToken = string;
    }

    @Override
    public void run() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        this.task.val$callback.onSucess(this.localToken);
    }
}
