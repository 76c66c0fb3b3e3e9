// Stand-in for the single-sign-on SDK (com.taobao.android.sso) class SsoManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
// The account calls declare the account manager's checked exceptions, as SsoLogin catches them.
package com.taobao.android.sso;

public class SsoManager {

    public static class UnauthorizedAccessException extends RuntimeException {
    
    /*end UnauthorizedAccessException*/}

    public static android.accounts.Account[] getAccounts(android.content.Context p0, java.lang.String p1) {
        return null;
    }

    public static android.os.Bundle peekUserInfos(android.content.Context p0, java.lang.String[] p1, java.lang.String p2, java.lang.String p3) throws android.accounts.OperationCanceledException, java.io.IOException, android.accounts.AuthenticatorException {
        return null;
    }

    public static java.lang.Object addAccountWithToken(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.String p7) throws android.accounts.OperationCanceledException, java.io.IOException {
        return null;
    }

    public static boolean removeAccount(android.content.Context p0, android.accounts.Account p1) throws android.accounts.OperationCanceledException, java.io.IOException {
        return false;
    }

    public static boolean updateWhitelist(android.content.Context p0, android.content.pm.Signature[] p1, long p2, java.lang.String p3) throws android.accounts.OperationCanceledException, java.io.IOException {
        return false;
    }
}
