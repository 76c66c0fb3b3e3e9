/*
 * Fans login status events out to every registered LoginStatusListener, in registration order,
 * through one shared instance. Each method is synchronized on that instance, so registration,
 * removal, clearing and each dispatch loop run one at a time across threads. Callers register
 * through addListener, and the login code then calls one of the on* methods, which passes the
 * event's arguments unchanged to each listener.
 */
package com.alibaba.wireless.wangwang.service.helper;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginListenerHelper {

    private static final String TAG = "LoginListenerHelper";
    private List<LoginStatusListener> mLoginListeners;
    private static LoginListenerHelper mLoginListenerHelper;

    /**
     * Private so the only instance comes from getInstance; the list is created here and the field
     * is never reassigned, so the null checks in the event methods always pass.
     */
    private LoginListenerHelper() {
        mLoginListeners = Collections.synchronizedList(new ArrayList<LoginStatusListener>());
    }

    public static LoginListenerHelper getInstance() {
        if (mLoginListenerHelper == null) {
            mLoginListenerHelper = new LoginListenerHelper();
        }
        return mLoginListenerHelper;
    }

    /**
     * Null listeners are ignored; a duplicate is stored again and then receives each event once
     * per registration.
     */
    public synchronized void addListener(LoginStatusListener listener) {
        if (null != listener) {
            Log.v(TAG, "addListener");
            mLoginListeners.add(listener);
        }
    }

    /**
     * Removes one matching entry, found by equals, if present; a null argument does nothing.
     */
    public synchronized void removeListener(LoginStatusListener listener) {
        if (null != listener) {
            Log.v(TAG, "removeListener");
            mLoginListeners.remove(listener);
        }
    }

    public synchronized void destroy() {
        if (mLoginListeners != null) {
            mLoginListeners.clear();
        }
    }

    /**
     * Loops over the live list while holding this helper's lock, as every dispatch method does
     * except onLoginSuccess.
     */
    public synchronized void onFail(int code) {
        if (mLoginListeners != null) {
            for (LoginStatusListener listener : mLoginListeners) {
            	Log.v(TAG, "onFial");
                listener.onFail(code);
            }
        }
    }

    /**
     * Passes the server's disconnect result byte, key and signature through unchanged; this helper
     * does not inspect them.
     */
    public synchronized void onForceDisconnect(byte result, String key, String signature) {
        if (mLoginListeners != null) {
            for (LoginStatusListener listener : mLoginListeners) {
                listener.onForceDisconnect(result, key, signature);
            }
        }
    }

    public synchronized void onLoginSuccess(String verifyServer, String gwServer) {
    	Log.v(TAG, "onLoginSuccess");
        if (mLoginListeners != null) {
            // Loops over a copy, so a listener may add or remove listeners, including itself, from
            // inside onLoginSuccess without disturbing this loop.
            for (LoginStatusListener listener : new ArrayList<LoginStatusListener>(mLoginListeners)) {
            	Log.v(TAG, "onLoginSuccess" + listener.toString());
                listener.onLoginSuccess(verifyServer, gwServer);
            }
        }
    }

    public synchronized void onLogining() {
        if (mLoginListeners != null) {
            for (LoginStatusListener listener : mLoginListeners) {
                listener.onLogining();
            }
        }
    }

    public synchronized void onLogout() {
        if (mLoginListeners != null) {
            for (LoginStatusListener listener : mLoginListeners) {
                listener.onLogout();
            }
        }
    }

    public synchronized void onOtherPlatformLoginStateChange(int platform, int isOnLine, int type) {
        if (mLoginListeners != null) {
            for (LoginStatusListener listener : mLoginListeners) {
                listener.onOtherPlatformLoginStateChange(platform, isOnLine, type);
            }
        }
    }

    public synchronized void onReLoginSuccess() {
        if (mLoginListeners != null) {
            for (LoginStatusListener listener : mLoginListeners) {
                listener.onReLoginSuccess();
            }
        }
    }

    public synchronized void onServerAddressNotify(String address) {
        if (mLoginListeners != null) {
            for (LoginStatusListener listener : mLoginListeners) {
                listener.onServerAddressNotify(address);
            }
        }
    }

    public synchronized void onVersionNotify(String latestVersion, String downloadUrl) {
        if (mLoginListeners != null) {
            for (LoginStatusListener listener : mLoginListeners) {
                listener.onVersionNotify(latestVersion, downloadUrl);
            }
        }
    }
}
