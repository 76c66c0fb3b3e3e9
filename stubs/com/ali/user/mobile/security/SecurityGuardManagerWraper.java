// Stand-in for the account-login SDK (com.ali.user.mobile) class SecurityGuardManagerWraper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.security;

public class SecurityGuardManagerWraper {

    public static java.lang.Object buildWSecurityData() {
        return null;
    }

    public static com.ali.user.mobile.rpc.HistoryAccount findHistoryAccount(long p0) {
        return null;
    }

    public static com.ali.user.mobile.rpc.login.model.WUAData getWUA() {
        return null;
    }

    public static com.ali.user.mobile.rpc.login.model.SessionList getSessionListFromFile() {
        return null;
    }

    public static void putSessionModelToFile(com.ali.user.mobile.rpc.login.model.SessionModel p0) {
        
    }

    public static com.ali.user.mobile.rpc.HistoryAccount matchHistoryAccount(java.lang.String p0) {
        return null;
    }

    public static com.ali.user.mobile.rpc.LoginHistory getLoginHistory() {
        return null;
    }

    public static void removeHistoryAccount(com.ali.user.mobile.rpc.HistoryAccount p0) {
        
    }

    public static java.util.List<com.ali.user.mobile.rpc.HistoryAccount> getHistoryAccounts() {
        return null;
    }

    public static java.lang.String staticSafeEncrypt(java.lang.String p0) {
        return null;
    }

    public static void removeSessionModelFromFile(java.lang.Object p0) {
        
    }
}
