// Stand-in for the login4android login SDK class SessionManager: the signed-in user's session (user id, nick, sid, tokens, extras),
// kept in memory and in the SharedPreferences file "login4android_session". No server is behind it: a session exists only
// after a local sign-in (Login.signInLocally) and is cleared by logging out.
package com.taobao.login4android.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

public class SessionManager implements ISession {
    private static final String TAG = "SessionManager";
    private static final String PREFS = "login4android_session";
    private static SessionManager instance;

    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("SessionManager needs a Context the first time");
            }
            instance = new SessionManager(context);
        }
        return instance;
    }

    private String get(String key) {
        return prefs.getString(key, null);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** A session is valid while it has a user id and a sid and its expiry time (if any) has not passed. */
    @Override
    public boolean checkSessionValid() {
        if (TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getSid())) {
            return false;
        }
        long expires = prefs.getLong("sessionExpiredTime", 0L);
        return expires == 0L || System.currentTimeMillis() / 1000L < expires;
    }

    @Override
    public String getUserId() {
        return get("userId");
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public String getUserName() {
        return get("userName");
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    @Override
    public String getNick() {
        return get("nick");
    }

    public void setNick(String nick) {
        put("oldNick", get("nick"));
        put("nick", nick);
    }

    /** The nick held before the last setNick. */
    public String getOldNick() {
        return get("oldNick");
    }

    @Override
    public String getSid() {
        return get("sid");
    }

    public void setSid(String sid) {
        put("sid", sid);
    }

    public String getEcode() {
        return get("ecode");
    }

    public void setEcode(String ecode) {
        put("ecode", ecode);
    }

    public String getSsoToken() {
        return get("ssoToken");
    }

    public void setSsoToken(String ssoToken) {
        put("ssoToken", ssoToken);
    }

    public void setSsoToken(Object ssoToken) {
        put("ssoToken", ssoToken == null ? null : String.valueOf(ssoToken));
    }

    public String getLoginToken() {
        return get("loginToken");
    }

    public void setLoginToken(String loginToken) {
        put("loginToken", loginToken);
    }

    public String getHeadPicLink() {
        return get("headPicLink");
    }

    public void setHeadPicLink(String link) {
        put("headPicLink", link);
    }

    /** Extra data of the session as JSON text; null when there is none, as its callers expect. */
    public String getExtJson() {
        return get("extJson");
    }

    @Override
    public void setExtJson(String extJson) {
        put("extJson", extJson);
    }

    public int getLoginSite() {
        return prefs.getInt("loginSite", 0);
    }

    public void setLoginSite(int site) {
        prefs.edit().putInt("loginSite", site).apply();
    }

    @Override
    public void setLoginSite(boolean site) {
        setLoginSite(site ? 1 : 0);
    }

    /** Expiry of the session, seconds since the epoch; 0 means none. */
    public void setSessionExpiredTime(long seconds) {
        prefs.edit().putLong("sessionExpiredTime", seconds).apply();
    }

    /** The domains whose cookies carry the session; none here, as there is no server. */
    public String[] getSsoDomainList() {
        return new String[0];
    }

    /** Writes each cookie into the WebView cookie store for each domain. */
    public void injectCookie(String[] cookies, String[] domains) {
        if (cookies == null || domains == null) {
            return;
        }
        try {
            CookieManager cm = CookieManager.getInstance();
            for (String domain : domains) {
                for (String cookie : cookies) {
                    cm.setCookie(domain, cookie);
                }
            }
            setInjectCookieCount(getInjectCookieCount() + 1);
        } catch (RuntimeException e) {
            Log.w(TAG, "cookies not written", e);
        }
    }

    public int getInjectCookieCount() {
        return prefs.getInt("injectCookieCount", 0);
    }

    public void setInjectCookieCount(int count) {
        prefs.edit().putInt("injectCookieCount", count).apply();
    }

    @Override
    public void clearCookieManager() {
        try {
            CookieManager.getInstance().removeAllCookies(null);
        } catch (RuntimeException e) {
            Log.w(TAG, "cookies not cleared", e);
        }
    }

    public void clearAutoLoginInfo() {
        prefs.edit().remove("loginToken").remove("ssoToken").apply();
    }

    /** No other process listens here: nothing is sent, and false is answered. */
    public boolean sendClearSessionBroadcast() {
        return false;
    }

    /** Ends the session: every value of it is removed. */
    public void clearSessionInfo() {
        prefs.edit().clear().apply();
    }

    public void saveStorage(String key, String value) {
        put("storage_" + key, value);
    }

    /** Appends a step to the session's event trace (the trace of login steps sent along with requests). */
    public void appendEventTrace(String event) {
        String trace = getEventTrace();
        put("eventTrace", trace == null || trace.isEmpty() ? event : trace + "," + event);
    }

    public String getEventTrace() {
        return get("eventTrace");
    }
}
