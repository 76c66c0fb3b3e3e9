// Stand-in for the IM SDK interface IYWConnectionListener (com.alibaba.mobileim.login.IYWConnectionListener): told when the IM connection drops and comes back (here it never comes up).
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onReConnecting();

    void onReConnected();

    void onDisconnect(int code, String info);
}
