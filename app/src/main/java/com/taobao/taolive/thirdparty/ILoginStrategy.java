// Stand-in for the class com.taobao.taolive.thirdparty.ILoginStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.taolive.thirdparty;

public class ILoginStrategy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ILoginStrategy() {
    }

    public boolean checkSessionValid() {
        return false;
    }

    public java.lang.String getAppKey() {
        Object v = values.get("AppKey");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getHeadPicUrl() {
        Object v = values.get("HeadPicUrl");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getNick() {
        Object v = values.get("Nick");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getSid() {
        Object v = values.get("Sid");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getTTID() {
        Object v = values.get("TTID");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getUserId() {
        Object v = values.get("UserId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public boolean isLogin() {
        Object v = values.get("Login");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void login(ILoginListener p0) {
    }

    public static interface ILoginListener {

        void onLoginFail();

        void onLoginSuccess();
    }
}
