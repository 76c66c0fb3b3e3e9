// Stand-in for the IM SDK interface ITradeInfoCallback (com.alibaba.mobileim.channel.event.ITradeInfoCallback): only the members that the app calls.
package com.alibaba.mobileim.channel.event;

public interface ITradeInfoCallback {
    default void onOrderStatusChange(long p0, String p1, Object p2) {
    }
}
