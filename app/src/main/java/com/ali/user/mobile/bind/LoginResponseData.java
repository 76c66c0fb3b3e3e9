/*
 * Plain data holder with public fields for a login result, such as tokens, identifiers, nickname,
 * times, user picture link and cookies, and no methods.
 */
package com.ali.user.mobile.bind;

public class LoginResponseData {

    public String  ssoToken;
    public String  sid;
    public long    expires;
    public long    loginTime;
    public String  ecode;
    public String  nick;
    public long    havanaId;
    public String  headPicLink;
    public String  userId;
    public String  havanaSsoToken;
    public String[] cookies;
    public String autoLoginToken;

}
