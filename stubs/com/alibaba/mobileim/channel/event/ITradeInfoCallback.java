// Stand-in for the IM SDK interface ITradeInfoCallback (com.alibaba.mobileim.channel.event.ITradeInfoCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.channel.event;

public interface ITradeInfoCallback {
    default void onOrderStatusChange(long p0, String p1, Object p2) {
    }
}
