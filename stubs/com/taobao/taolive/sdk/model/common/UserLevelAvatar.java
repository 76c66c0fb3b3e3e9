// Stand-in for the class com.taobao.taolive.sdk.model.common.UserLevelAvatar of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.common;

public class UserLevelAvatar {
    public com.taobao.taolive.sdk.model.common.UserLevelAvatar.Identify identify;
    public java.lang.Object nick;
    public java.lang.Object userid;

    public UserLevelAvatar() {
    }

    public static class Identify {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Identify() {
        }

        public void put(java.lang.String p0, java.lang.String p1) {
        }
    }
}
