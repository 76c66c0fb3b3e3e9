/*
 * Runnable base for login work: run calls excuteTask and, on any Exception, resets the LoginStatus
 * login flag and logs it instead of letting it escape the thread.
 */
package com.alibaba.wireless.common.user.mobile.api;

import com.taobao.login4android.constants.LoginStatus;
import com.alibaba.wireless.core.util.Log;

/**
 * 登录线程的抽象类
 */
public abstract class LoginTask implements Runnable {
  public static final String TAG = "LoginTask";

  @Override
  public void run() {
    try {
      excuteTask();
    } catch (Exception e) {
      LoginStatus.resetLoginFlag();
      Log.w(TAG, "LoginTask excute failed, reset login status; message=" + e.getMessage());
      e.printStackTrace();
    }
  }
  public abstract void excuteTask();
}
