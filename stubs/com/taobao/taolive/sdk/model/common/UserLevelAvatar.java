// Stand-in for the class com.taobao.taolive.sdk.model.common.UserLevelAvatar of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.common;

public class UserLevelAvatar {
    public java.util.Map<java.lang.String, java.lang.String> identify;
    public java.lang.String nick;
    public java.lang.String userid;

    public UserLevelAvatar() {
    }
}
