// Stand-in for the class com.taobao.taolive.ui.model.UserAvatar of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.model;

public class UserAvatar {
    public java.lang.String headImg;
    public long id;
    public java.lang.String name;

    public UserAvatar() {
    }
}
