package com.alibaba.wireless.net.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hears how a login started for waiting requests ends: on success the requests in RequestPool are
 * sent again, on failure or cancel they finish as session-invalid. Runs on the main thread.
 */
public class LoginHandler extends Handler implements ILoginCallback {

    /** Sent 20 seconds after a login starts; a login that has not reported by then has failed. */
    public static final int MSG_LOGIN_TIMEOUT = 911104;

    private static volatile LoginHandler instance;

    /** Told when waiting requests are dropped because the user cancelled the login. */
    public IgnoreRequestListener ignoreRequestListener;

    private LoginHandler() {
        super(Looper.getMainLooper());
    }

    public static LoginHandler getInstance() {
        if (instance == null) {
            synchronized (LoginHandler.class) {
                if (instance == null) {
                    instance = new LoginHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void onLoginSuccess() {
        removeMessages(MSG_LOGIN_TIMEOUT);
        RequestPool.retryAllRequest();
    }

    @Override
    public void onLoginFail() {
        removeMessages(MSG_LOGIN_TIMEOUT);
        RequestPool.sessionFailAllRequest();
    }

    @Override
    public void onLoginCancel() {
        removeMessages(MSG_LOGIN_TIMEOUT);
        RequestPool.sessionFailAllRequest();
        if (ignoreRequestListener != null) {
            ignoreRequestListener.onCall();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOGIN_TIMEOUT) {
            RequestPool.sessionFailAllRequest();
        }
    }
}
