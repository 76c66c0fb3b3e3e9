// Stand-in for the remote-business class com.taobao.tao.remotebusiness.login.RemoteLogin: the login
// implementation the app registers, per Mtop instance. Without one, nobody is logged in.
package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public class RemoteLogin {
    private static final Map<String, IRemoteLogin> LOGINS = new ConcurrentHashMap<String, IRemoteLogin>();
    private static final String DEFAULT = "INNER";

    private static String key(Mtop mtop) {
        return mtop == null ? DEFAULT : mtop.getInstanceId();
    }

    public static void setLoginImpl(IRemoteLogin login) {
        setLoginImpl(null, login);
    }

    public static void setLoginImpl(Mtop mtop, IRemoteLogin login) {
        if (login != null) {
            LOGINS.put(key(mtop), login);
        }
    }

    public static IRemoteLogin getLogin(Mtop mtop) {
        IRemoteLogin login = LOGINS.get(key(mtop));
        return login != null ? login : LOGINS.get(DEFAULT);
    }

    public static boolean isSessionValid() {
        return isSessionValid(null, null);
    }

    public static boolean isSessionValid(Mtop mtop, String userInfo) {
        IRemoteLogin login = getLogin(mtop);
        return login != null && login.isSessionValid();
    }

    public static void login(Mtop mtop, boolean showLoginUI, onLoginListener listener) {
        IRemoteLogin login = getLogin(mtop);
        if (login == null) {
            if (listener != null) {
                listener.onLoginFail();
            }
            return;
        }
        login.login(listener, showLoginUI);
    }
}
