// Stand-in for the IM SDK interface PushTypeMessageListener (com.alibaba.tcms.PushTypeMessageListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.tcms;

public interface PushTypeMessageListener {
    default void processPushMessage(android.content.Context p0, int p1, String p2) {
    }
}
