/*
 * Binds to the liveness AIDL service inside the host app's own package and exposes its interface
 * once connected. connectService must come first: it stores the callback that the connection
 * listener calls, and the interface stays null until onServiceConnected fires and turns null again
 * on disconnect.
 */
package com.alibaba.security.rp.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.security.biometrics.aidl.IAuthAidlService;
import com.alibaba.security.rp.RPSDK;

/**
 * 活检service 控制类
 *
 */
public class LivenessServiceHelper {

  public static final String LIVNESS_SERVICE_NAME = "android.intent.action.AIDLBioAuthService";

  /**
   * Null until the binding completes, so callers of getAuthAidlService must handle null.
   */
  private IAuthAidlService authAidlService = null;
  private ILivenessServiceConnCallback livenessConnCallback;

  /**
   * serviceConnection是LivenessServiceHelper成员变量
   * 是匿名内部类
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      authAidlService = IAuthAidlService.Stub.asInterface(service);
      livenessConnCallback.onConnection();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      authAidlService = null;
      livenessConnCallback.onDisConnection();
    }
  };

  public IAuthAidlService getAuthAidlService() {
    return authAidlService;
  }

  /**
   * Returns bindService's result, which only says the bind request was accepted; the callback's
   * onConnection signals when the interface is usable.
   */
  public boolean connectService(ILivenessServiceConnCallback cbLivenessConn) {
    livenessConnCallback = cbLivenessConn;

    Bundle bundle = new Bundle();
    Intent intent = new Intent(LIVNESS_SERVICE_NAME);
    intent.setPackage(RPSDK.getContext().getPackageName());
    intent.putExtras(bundle);
    return RPSDK.getContext()
        .bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Exceptions, such as unbinding when no bind was made, are swallowed so this call does not
   * throw.
   */
  public void disConnectService() {
    try {
      RPSDK.getContext().unbindService(serviceConnection);
    } catch (Exception e) {
    }
  }
}
