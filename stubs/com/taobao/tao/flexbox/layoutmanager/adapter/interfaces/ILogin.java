// Stand-in for the TNode layout-manager SDK interface ILogin: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface ILogin {
    default boolean isLogin() { return false; }
    default void login() { }
    default Object registerLoginCallback(Object arg0) { return null; }
    default void unregisterLoginCallback(Object arg0) { }
    public interface LoginCallback {
        default void onLogin(int code) { }
    }
}
