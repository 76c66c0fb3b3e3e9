/*
 * Base for runnable work whose subclasses put their logic in excuteTask; run wraps that call so
 * that a thrown Exception resets the login flag and is logged as a warning.
 */
package com.taobao.login4android.thread;

import com.pnf.dex2jar5;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.log.LoginTLogAdapter;

public abstract class LoginTask implements Runnable {
    public static final String TAG = "logni.LoginTask";

    public LoginTask() {
    }

    public void run() {
    	 dex2jar5.b(dex2jar5.a() ? 1 : 0);
        try {
            this.excuteTask();
        } catch (Exception e) {
            // Only Exception subclasses are caught, so an Error thrown by excuteTask still escapes
            // run.
            LoginStatus.resetLoginFlag();
            LoginTLogAdapter.w("logni.LoginTask", "LoginTask excute failed, reset login status", e);
            e.printStackTrace();
        }

    }

    public abstract void excuteTask();
}
