// Stand-in for the IM SDK interface IPluginCallback (com.alibaba.mobileim.channel.event.IPluginCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.channel.event;

public interface IPluginCallback {
    default boolean onPushPlugin(Object p0, int p1, boolean p2) {
        return false;
    }
}
