// Stand-in for the IM SDK interface IIChannelCallback (com.alibaba.mobileim.channel.service.IIChannelCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.channel.service;

public interface IIChannelCallback {
    public static final int Stub = 63006;

    void ResponseSuccess(int cmdId, byte[] response);

    void ResponseFail(int cmdId, int errCode, byte[] response);

    default <T> T asBinder() {
        return null;
    }
}
