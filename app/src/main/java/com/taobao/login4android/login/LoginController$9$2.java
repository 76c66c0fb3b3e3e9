/*
 * Runnable posted by the enclosing task when applyToken returns null. It reports RET_NULL to the
 * task's callback through onFail.
 */
package com.taobao.login4android.login;

import com.pnf.dex2jar5;

class LoginController$9$2 implements Runnable {
    final LoginController$9 task;

    LoginController$9$2(LoginController$9 task) {
        this.task = task;
    }

    @Override
    public void run() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        this.task.val$callback.onFail("RET_NULL", "apply token return null.");
    }
}
