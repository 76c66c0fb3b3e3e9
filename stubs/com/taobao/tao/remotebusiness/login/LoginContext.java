// Stand-in for the remote-business class com.taobao.tao.remotebusiness.login.LoginContext: the session of
// the logged-in user.
package com.taobao.tao.remotebusiness.login;

public class LoginContext {
    public String sid;
    public String userId;
    public String nickname;

    @Override
    public String toString() {
        return "LoginContext[userId=" + userId + ", nickname=" + nickname + "]";
    }
}
