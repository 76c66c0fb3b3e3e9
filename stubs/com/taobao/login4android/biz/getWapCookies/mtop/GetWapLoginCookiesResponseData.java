// Stand-in for the login4android login SDK class GetWapLoginCookiesResponseData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.biz.getWapCookies.mtop;

public class GetWapLoginCookiesResponseData {

    public java.lang.String[] result;
}
