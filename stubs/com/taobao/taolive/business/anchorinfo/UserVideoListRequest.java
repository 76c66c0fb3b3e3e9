// Stand-in for the class com.taobao.taolive.business.anchorinfo.UserVideoListRequest of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business.anchorinfo;

public class UserVideoListRequest {
    public java.lang.Object accountId;
    public java.lang.Object createTime;
    public java.lang.Object n;
    public java.lang.Object s;

    public UserVideoListRequest() {
    }
}
