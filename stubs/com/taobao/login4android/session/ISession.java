// Stand-in for the login4android login SDK interface ISession: the signed-in user's session as the app reads it (SessionManager is the one implementation).
package com.taobao.login4android.session;

public interface ISession {
    boolean checkSessionValid();

    String getUserId();

    String getNick();

    String getSid();

    void setExtJson(String extJson);

    void setLoginSite(boolean site);

    void setLoginSite(int site);

    void clearCookieManager();
}
