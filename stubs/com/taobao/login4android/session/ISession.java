// Stand-in for the login4android login SDK interface ISession: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.login4android.session;

public interface ISession {

    boolean checkSessionValid();

    java.lang.String getUserId();

    void setExtJson(java.lang.String p0);

    void setLoginSite(boolean p0);
}
