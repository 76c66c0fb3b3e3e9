// Stand-in for the class com.taobao.taolive.model.IGetUserListListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.model;

public class IGetUserListListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IGetUserListListener() {
    }

    public void onFail() {
    }

    public void onSuccess(java.util.ArrayList<com.taobao.taolive.ui.model.UserAvatar> p0) {
    }
}
