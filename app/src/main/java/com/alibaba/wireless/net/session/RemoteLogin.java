/*
 * Static entry point for login that holds a swappable IRemoteLogin implementation. It either
 * starts a new login or, when one is already running, attaches a member-service listener that
 * forwards the outcome to the LoginHandler singleton. Callers are expected to call setLoginImpl
 * first. Otherwise getLogin installs an implementation that never logs in and never reports a
 * valid session.
 */
package com.alibaba.wireless.net.session;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;

import mtopsdk.common.util.TBSdkLog;

public class RemoteLogin {
    public static final String TAG = "mtop.rb-Login";

    /**
     * Sends outcomes of a login already in progress to the handler: success goes to
     * onLoginSuccess, failured and weedout both go to onLoginFail, and cancel goes to
     * onLoginCancel.
     */
    private static LoginListener loginListener = new LoginListener() {
        @Override
        public boolean isOnlyCallback() {
            return true;
        }

        @Override
        public void success() {
            if(Global.isDebug())
            Log.e("Test_cc", "isLogging callback success");
            LoginHandler.getInstance().onLoginSuccess();
        }

        @Override
        public void failured() {
            LoginHandler.getInstance().onLoginFail();
        }

        @Override
        public void weedout() {
            LoginHandler.getInstance().onLoginFail();
        }

        @Override
        public void cancel() {
            LoginHandler.getInstance().onLoginCancel();
        }


    };

    private static IRemoteLogin login;
    /**
     * Created lazily on first use. The do-nothing default stays in place until setLoginImpl
     * replaces it.
     */
    public static IRemoteLogin getLogin() {
        if (login == null) {
            // no-op fallback until a real implementation is set
            login = new IRemoteLogin() {
                @Override
                public void login(ILoginCallback listener, boolean bShowLoginUI) {

                }

                @Override
                public boolean isSessionValid() {
                    return false;
                }

                @Override
                public boolean isLogining() {
                    return false;
                }
            };
        }
        return RemoteLogin.login;
    }

    /**
     * Passing null makes the next getLogin call create the do-nothing default again.
     */
    public static void setLoginImpl(IRemoteLogin login) {
        RemoteLogin.login = login;
    }

    public static void login(boolean showLoginUI) {
        IRemoteLogin login = RemoteLogin.getLogin();
        // No second login is started while one is running. The handler learns the result through
        // the listener added by addCallback instead.
        if (login.isLogining()) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "isLogining");
            }
            addCallback();
        } else {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "login");
            }
            // The handler singleton itself is the callback, so on this path it gets the result
            // directly.
            login.login(LoginHandler.getInstance(), showLoginUI);
            // delayed message to the handler after 20 seconds
            LoginHandler.getInstance().sendEmptyMessageDelayed(911104, 20000L);
        }
    }

    public static boolean isSessionValid() {
        IRemoteLogin login = RemoteLogin.getLogin();
        // A session counts as invalid while a login is in progress, even when the implementation
        // would report it valid.
        return login.isLogining() ? false : login.isSessionValid();

    }

    public static void setIgnoreRequestListener(IgnoreRequestListener mIgnoreRequestListener) {
        // Stored on the shared handler singleton, so each call replaces the previous listener for
        // all requests.
        LoginHandler.getInstance().ignoreRequestListener = mIgnoreRequestListener;
    }

    private static void addCallback() {
        if(Global.isDebug())
        Log.e("Test_cc", "RemoteLogin isLogging and addCallback");
        AliMemberService service= ServiceManager.get(AliMemberService.class);
        // If the service is unavailable, no listener is added, and the running login's outcome
        // does not reach the handler by this route.
        if(service != null){
            // Every call registers the same static listener instance.
            service.addLoginListener(loginListener);
        }
    }
}
