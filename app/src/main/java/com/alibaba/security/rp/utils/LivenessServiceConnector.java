/*
 * Binds to the liveness auth service action, restricted to the app's own package, and exposes the
 * resulting AIDL interface once the shared handler fills it in. connectService stores the callback
 * before binding so the handler can report connection changes; getAuthAidlService returns null
 * until connected and again after disconnection.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.alibaba.security.biometrics.aidl.IAuthAidlService;
import com.alibaba.security.rp.RPSDK;

public class LivenessServiceConnector {

    public static final String LIVNESS_SERVICE_NAME                             = "com.alibaba.intent.action.AIDLBioAuthService";
    /**
     * One handler per connector, used by both bind and unbind so the unbind call matches the
     * earlier binding.
     */
    private ServiceConnection  serviceConnection = new LivenessConnectionHandler(
                                                            this);
    IAuthAidlService authService;
    ILivenessServiceConnCallback connCallback;

    public IAuthAidlService getAuthAidlService () {
        return authService;
    }

    public boolean connectService(ILivenessServiceConnCallback connCallback) {
        this.connCallback = connCallback;
        Bundle bundle = new Bundle();
        Intent intent = new Intent(LIVNESS_SERVICE_NAME);
        //只绑定本应用包内的服务
        intent.setPackage(RPSDK.getContext().getPackageName());
        intent.putExtras(bundle);
        // The return value only says whether the bind request was accepted; the interface arrives
        // later through the handler.
        return RPSDK.getContext().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    public void disConnectService() {
        try {
            RPSDK.getContext().unbindService(serviceConnection);
        } catch (Exception e) {}
    }
}
