/*
 * Login callback in which every method is empty, so registering it gives no reaction to login,
 * relogin, logout, failure, forced disconnect or status and version notices.
 */
package com.alibaba.wireless.wangwang.listener;

import com.alibaba.mobileim.channel.event.ILoginCallback;

/**
 * Each callback has an empty body. Code added to any of them becomes the only handling of that
 * event through this listener.
 */
public class LoginStatusListener implements ILoginCallback {
    @Override
    public void onLoginSuccess(String s, String s1) {

    }

    @Override
    public void onEServiceStatusUpdate(byte b) {

    }

    @Override
    public void onFail(int i) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onForceDisconnect(byte b, String s, String s1) {

    }

    @Override
    public void onServerAddressNotify(String s) {

    }

    @Override
    public void onVersionNotify(String s, String s1) {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onOtherPlatformLoginStateChange(int i, int i1, int i2) {

    }
}
