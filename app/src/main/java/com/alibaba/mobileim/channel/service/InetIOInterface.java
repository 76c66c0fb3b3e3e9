// Stand-in for the IM SDK interface InetIOInterface (com.alibaba.mobileim.channel.service.InetIOInterface): the IM channel's network I/O (calls, login, logout, accounts, system listeners) as the tree's InetIOImpl gives it. It lies in src/main/java because its members name the tree's LoginParam and DataNetworkManager.
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.LoginParam;

public interface InetIOInterface {
    void asyncCall(IEgoAccount account, int serviceId, byte[] data, int offset, int length, int timeout, int type,
            boolean timerFlag, IIChannelCallback callback) throws Exception;

    void login(IEgoAccount account, LoginParam loginParam);

    void logout(IEgoAccount account, int logoutUser);

    IEgoAccount getEgoAccount(String account);

    void addWXSysListener(IWXSysListener listener, int eventType, DataNetworkManager manager);
}
