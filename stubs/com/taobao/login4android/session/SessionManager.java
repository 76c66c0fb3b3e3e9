// Stand-in for the login4android login SDK class SessionManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.session;

public class SessionManager {

    public static com.taobao.login4android.session.SessionManager getInstance(android.app.Application p0) {
        return null;
    }

    public static com.taobao.login4android.session.SessionManager getInstance(android.content.Context p0) {
        return null;
    }

    public java.lang.Object checkSessionValid() {
        return null;
    }

    public java.lang.Object setLoginToken(java.lang.String p0) {
        return null;
    }

    public java.lang.String getUserId() {
        return null;
    }

    public java.lang.String getNick() {
        return null;
    }

    public java.lang.Object getHeadPicLink() {
        return null;
    }

    public java.lang.String getSid() {
        return null;
    }

    public java.lang.String getUserName() {
        return null;
    }

    public java.lang.String getEcode() {
        return null;
    }

    public java.lang.String getSsoToken() {
        return null;
    }

    public java.lang.String getLoginToken() {
        return null;
    }

    public java.lang.Object getExtJson() {
        return null;
    }

    public java.lang.Object setExtJson(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setLoginSite(int p0) {
        return null;
    }

    public java.lang.String[] getSsoDomainList() {
        return null;
    }

    public java.lang.Object injectCookie(java.lang.String[] p0, java.lang.String[] p1) {
        return null;
    }

    public java.lang.Object setEcode(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setNick(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setUserName(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setUserId(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setSid(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setSsoToken(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setSessionExpiredTime(long p0) {
        return null;
    }

    public int getInjectCookieCount() {
        return 0;
    }

    public java.lang.Object setInjectCookieCount(int p0) {
        return null;
    }

    public java.lang.Object setSsoToken(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object clearAutoLoginInfo() {
        return null;
    }

    public java.lang.Object clearSessionInfo() {
        return null;
    }

    public java.lang.Object saveStorage(java.lang.String p0, java.lang.String p1) {
        return null;
    }
}
