/*
 * Declares the session contract with no implementation here. It covers identity fields (nick, user
 * id, user name, head picture link) and credentials (sid, ecode, login, SSO and comment tokens).
 * It also covers timing (login time, expiry as a long) and operations to clear cookies, auto-login
 * data and session info, or broadcast a clear.
 */
package com.alibaba.wireless.common.user.mobile.session;

public interface ISession {

    public abstract void setNick(String nick);

    public abstract void setHeadPicLink(String headPicLink);

    public abstract void setSid(String sid);

    public abstract String getSid();

    public abstract void setUserId(String pk);

    public abstract String getNick();

    public abstract String getUserId();

    public abstract void clearSessionOnlyCookie();

    public abstract void setUserName(String userName);

    /**
     * Keys and values arrive as two separate arrays rather than as pairs.
     */
    public abstract void injectCookie(String[] cookiesKeys, String[] cookieValues);

    public abstract String getHeadPicLink();

    public abstract void setEcode(String ecode);

    public abstract String getEcode();

    public abstract String getUserName();

    public abstract boolean checkSessionValid();

    public abstract void setSessionExpiredTime(long expiredTime);

    public abstract long getSessionExpiredTime();

    public abstract void clearAutoLoginInfo();

    public abstract void clearSessionInfo();

    public abstract boolean sendClearSessionBroadcast();

    public abstract void setLastEvent(String rawString);

    /**
     * getOldSid and getOldNick have no setters in this interface.
     */
    public abstract String getOldSid();

    public abstract String getOldNick();

    public abstract String getLastEvent();

    public abstract boolean isCommentTokenUsed();

    public abstract void setCommentTokenUsed(boolean used);

    public abstract void setLoginTime(String loginTime);

    public abstract String getLoginTime();

    public abstract String getLoginToken();

    public abstract void setLoginToken(String loginToken);
    
    public abstract String getSsoToken();

    public abstract void setSsoToken(String ssoToken);
}
