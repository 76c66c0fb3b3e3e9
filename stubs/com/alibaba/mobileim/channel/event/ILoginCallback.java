// Stand-in for the IM SDK interface ILoginCallback (com.alibaba.mobileim.channel.event.ILoginCallback): told how an IM login goes.
package com.alibaba.mobileim.channel.event;

public interface ILoginCallback {
    void onVersionNotify(String version, String info);

    void onLoginSuccess(String verifyServer, String gwServer);

    void onOtherPlatformLoginStateChange(int type, int state, int devType);

    void onServerAddressNotify(String address);

    void onFail(int code);

    void onForceDisconnect(byte type, String ip, String remark);

    void onReLoginSuccess();

    void onLogining();

    void onLogout();

    void onEServiceStatusUpdate(byte status);
}
