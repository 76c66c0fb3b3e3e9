// Stand-in for the login4android login SDK class Login: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android;

public class Login {

    public static boolean isLoginUrl(java.lang.String p0) {
        return false;
    }

    public static void login(boolean p0) {
        
    }

    public static void login(boolean p0, android.os.Bundle p1) {
        
    }

    public static java.lang.String getUserId() {
        return null;
    }

    public static java.lang.String getLoginToken() {
        return null;
    }

    public static java.lang.String getOneTimeToken() {
        return null;
    }

    public static java.lang.Object session;

    public static void setHavanaSsoTokenExpiredTime(long p0) {
        
    }

    public static void setOneTimeToken(java.lang.Object p0) {
        
    }

    public static java.lang.Object getLoginSite() {
        return null;
    }

    public static java.lang.String getSid() {
        return null;
    }

    public static boolean checkSessionValid() {
        return false;
    }

    public static java.lang.String getEmail() {
        return null;
    }

    public static java.lang.String getNick() {
        return null;
    }

    public static java.lang.Object applyToken(com.taobao.login4android.login.InternalTokenCallback p0) {
        return null;
    }

    public static void logout() {
        
    }

    public static java.lang.Object onekeyLogin(android.app.Application p0, java.util.HashMap p1, com.ali.user.mobile.model.CommonCallback p2) {
        return null;
    }

    public static com.taobao.login4android.biz.getAlipayCookies.mtop.GetThirdCookiesResponseData refreshAlipayCookie() {
        return null;
    }

    public static void init(android.app.Application p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.Object p4) {
        
    }

    public static java.lang.Object init(android.app.Application p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, com.taobao.login4android.login.DefaultTaobaoAppProvider p4) {
        return null;
    }
}
