// Stand-in for the login4android login SDK class SessionManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.session;

public class SessionManager {

    public java.lang.String getUserId() {
        return null;
    }

    public java.lang.String getUserName() {
        return null;
    }

    public java.lang.String getSid() {
        return null;
    }

    public boolean checkSessionValid() {
        return false;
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

    public java.lang.String getNick() {
        return null;
    }

    public java.lang.Object getHeadPicLink() {
        return null;
    }

    public java.lang.Object getExtJson() {
        return null;
    }

    public void setExtJson(java.lang.String p0) {
        
    }

    public void setLoginSite(int p0) {
        
    }

    public static com.taobao.login4android.session.SessionManager getInstance(android.app.Application p0) {
        return null;
    }

    public static com.taobao.login4android.session.SessionManager getInstance(android.content.Context p0) {
        return null;
    }

    public java.lang.String[] getSsoDomainList() {
        return null;
    }

    public void injectCookie(java.lang.String[] p0, java.lang.String[] p1) {
        
    }

    public void setEcode(java.lang.String p0) {
        
    }

    public void setNick(java.lang.String p0) {
        
    }

    public void setUserName(java.lang.String p0) {
        
    }

    public void setUserId(java.lang.String p0) {
        
    }

    public void setSid(java.lang.String p0) {
        
    }

    public void setSsoToken(java.lang.String p0) {
        
    }

    public void setSessionExpiredTime(long p0) {
        
    }

    public int getInjectCookieCount() {
        return 0;
    }

    public void setInjectCookieCount(int p0) {
        
    }

    public void setSsoToken(java.lang.Object p0) {
        
    }

    public void clearAutoLoginInfo() {
        
    }

    public void clearSessionInfo() {
        
    }

    public void saveStorage(java.lang.String p0, java.lang.String p1) {
        
    }

    public java.lang.Object setLoginToken(java.lang.String p0) {
        return null;
    }
}
