// Stand-in for the IM SDK interface IDegradeStrategyChangeNotify (com.alibaba.mobileim.channel.event.IDegradeStrategyChangeNotify): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.channel.event;

public interface IDegradeStrategyChangeNotify {
    default void onStrategyChangeNotify(int p0, int p1) {
    }
}
