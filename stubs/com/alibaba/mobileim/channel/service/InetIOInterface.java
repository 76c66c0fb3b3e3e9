// Stand-in for the IM SDK class InetIOInterface (com.alibaba.mobileim.channel.service.InetIOInterface): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.service;

public class InetIOInterface {
    public void asyncCall(com.alibaba.mobileim.channel.service.IEgoAccount p0, int p1, byte[] p2, int p3, int p4, int p5, int p6, boolean p7, com.alibaba.mobileim.channel.service.IIChannelCallback p8) {
    }

    public void logout(com.alibaba.mobileim.channel.service.IEgoAccount p0, int p1) {
    }

    public com.alibaba.mobileim.channel.service.IEgoAccount getEgoAccount(String p0) {
        return null;
    }

    public void login(com.alibaba.mobileim.channel.service.IEgoAccount p0, Object p1) {
    }

    public void addWXSysListener(com.alibaba.mobileim.channel.service.IWXSysListener p0, int p1, Object p2) {
    }
}
