/*
 * Routes login requests and session checks through a replaceable IRemoteLogin and reports login
 * results to the LoginHandler singleton. Callers may install an implementation with
 * setRemoteLogin; otherwise getRemoteLogin lazily creates a default whose methods answer only
 * through the instrumentation hook, and otherwise report no valid session and no login in
 * progress. login2 starts a login with LoginHandler as the callback. When a login is already
 * running, it instead attaches the shared loginListener to AliMemberService, which forwards
 * success, failure and cancel to LoginHandler. Each method first offers its call to the
 * $surgeonFlag hook under its own string key and skips its body when the hook takes it.
 */
package com.alibaba.wireless.net.session;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;

import logging.AppLog;
import logging.GlobalFlags;
import service.ServiceLocator;

import mtopsdk.common.util.TBSdkLog;

public final class RemoteLoginHelper {
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Shared login backend, public so it can be read or replaced directly; getRemoteLogin fills it
     * lazily when it is null.
     */
    public static IRemoteLogin remoteLogin = null;

    public static void setRemoteLogin(IRemoteLogin remoteLogin2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{remoteLogin2});
            return;
        }
        remoteLogin = remoteLogin2;
    }

    public static IRemoteLogin getRemoteLogin() {
        if (InstrumentAPI.support(($surgeonFlag), "1")) {
            return (IRemoteLogin) ($surgeonFlag.surgeon$dispatch("1", new Object[0]));
        }
        // The default is created only when nothing was installed, so an implementation set earlier
        // via setRemoteLogin is kept; once created, the default stays until it is replaced.
        if (remoteLogin == null) {
            remoteLogin = new IRemoteLogin() {
                private static transient ISurgeon $surgeonFlag = null;

                // Only the hook can act here; otherwise the call returns with no effect.
                @Override // com.alibaba.wireless.net.session.IRemoteLogin
                public final void login(ILoginCallback callback, boolean showUI) {
                    if (InstrumentAPI.support(($surgeonFlag), "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, callback, Boolean.valueOf(showUI)});
                    }
                }

                @Override // com.alibaba.wireless.net.session.IRemoteLogin
                public final boolean isSessionValid() {
                    if (InstrumentAPI.support(($surgeonFlag), "2")) {
                        return ((Boolean) ($surgeonFlag.surgeon$dispatch("2", new Object[]{this}))).booleanValue();
                    }
                    // Without the hook the default reports no valid session, so isLoggedIn then
                    // returns false.
                    return false;
                }

                @Override // com.alibaba.wireless.net.session.IRemoteLogin
                public final boolean isLogining() {
                    if (InstrumentAPI.support(($surgeonFlag), "3")) {
                        return ((Boolean) ($surgeonFlag.surgeon$dispatch("3", new Object[]{this}))).booleanValue();
                    }
                    return false;
                }
            };
        }
        return remoteLogin;
    }

    /**
     * A user counts as logged in only when no login is in progress and the session is valid; for
     * example, isLogining true gives false even with a valid session.
     */
    public static boolean isLoggedIn() {
        if (InstrumentAPI.support(($surgeonFlag), "4")) {
            return ((Boolean) ($surgeonFlag.surgeon$dispatch("4", new Object[0]))).booleanValue();
        }
        IRemoteLogin remoteLogin2 = getRemoteLogin();
        if (remoteLogin2.isLogining()) {
            return false;
        }
        return remoteLogin2.isSessionValid();
    }

    /**
     * Shared listener that login2 adds to AliMemberService when a login is already running; it
     * maps each outcome onto a LoginHandler call.
     */
    public static final LoginListener loginListener = new LoginListener() {
        private static transient ISurgeon $surgeonFlag = null;

        @Override // com.alibaba.wireless.user.LoginListener
        public final void success() {
            if (InstrumentAPI.support(($surgeonFlag), "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            if (GlobalFlags.isDebuggable()) {
                AppLog.errorText("Test_cc", "isLogging callback success");
            }
            LoginHandler.getInstance().onLoginSuccess();
        }

        @Override // com.alibaba.wireless.user.LoginListener
        public final void failured() {
            if (InstrumentAPI.support(($surgeonFlag), "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            LoginHandler.getInstance().onLoginFail();
        }

        // A weedout outcome is handled the same way as an ordinary failure.
        @Override // com.alibaba.wireless.user.LoginListener
        public final void weedout() {
            if (InstrumentAPI.support(($surgeonFlag), "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            LoginHandler.getInstance().onLoginFail();
        }

        @Override // com.alibaba.wireless.user.LoginListener
        public final void cancel() {
            if (InstrumentAPI.support(($surgeonFlag), "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            LoginHandler.getInstance().onLoginCancel();
        }

        @Override // com.alibaba.wireless.user.LoginListener
        public final boolean isOnlyCallback() {
            if (InstrumentAPI.support(($surgeonFlag), "5")) {
                return ((Boolean) ($surgeonFlag.surgeon$dispatch("5", new Object[]{this}))).booleanValue();
            }
            // Returns true when the hook does not answer.
            return true;
        }
    };

    /**
     * Starts a login unless one is already running; showUI is passed to IRemoteLogin.login
     * unchanged.
     */
    public static void login2(boolean showUI) {
        if (InstrumentAPI.support(($surgeonFlag), "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{Boolean.valueOf(showUI)});
            return;
        }
        IRemoteLogin remoteLogin2 = getRemoteLogin();
        if (remoteLogin2.isLogining()) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("mtop.rb-Login", "isLogining");
            }
            if (InstrumentAPI.support(($surgeonFlag), "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[0]);
                return;
            } else {
                // A login is already running: only listen for its result
                if (GlobalFlags.isDebuggable()) {
                    AppLog.errorText("Test_cc", "RemoteLogin isLogging and addCallback");
                }
                // If no AliMemberService is registered, the method returns without attaching any
                // listener.
                AliMemberService aliMemberService = ServiceLocator.get(AliMemberService.class);
                if (aliMemberService != null) {
                    aliMemberService.addLoginListener(loginListener);
                    return;
                }
                return;
            }
        } else {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("mtop.rb-Login", "login");
            }
            // LoginHandler receives the outcome as the ILoginCallback.
            remoteLogin2.login(LoginHandler.getInstance(), showUI);
            // Schedules message 911104 on LoginHandler to arrive 20000 ms (20 seconds) after the
            // login starts.
            LoginHandler.getInstance().sendEmptyMessageDelayed(911104, 20000L);
        }
    }

    public static void setIgnoreRequestListener(IgnoreRequestListener ignoreRequestListener) {
        if (InstrumentAPI.support(($surgeonFlag), "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{ignoreRequestListener});
            return;
        }
        // The listener is stored on the LoginHandler singleton rather than here, so the last value
        // set replaces any earlier one.
        LoginHandler.getInstance().ignoreRequestListener = ignoreRequestListener;
    }
}
