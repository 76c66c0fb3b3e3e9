// Stand-in for the IM SDK interface IDegradeStrategyChangeNotify (com.alibaba.mobileim.channel.event.IDegradeStrategyChangeNotify): only the members that the app calls.
package com.alibaba.mobileim.channel.event;

public interface IDegradeStrategyChangeNotify {
    default void onStrategyChangeNotify(int p0, int p1) {
    }
}
