// Stand-in for the IM SDK interface IHttpWantuTokenGetter (com.alibaba.mobileim.channel.http.IHttpWantuTokenGetter): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.http;

public interface IHttpWantuTokenGetter {
    void netIOGetWanTuToken(com.alibaba.mobileim.channel.event.IWxCallback callback);

    default void setAccount(Object p0) {
    }

    default <T> T fileIOGetWanTuToken(Object p0) {
        return null;
    }
}
