// Stand-in for the IM SDK interface IXSupportShortcutBadger (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportShortcutBadger): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.xplugin.support.interfacex;

public interface IXSupportShortcutBadger {
    default <T> T applyCount(android.content.Context p0, int p1) {
        return null;
    }

    default <T> T applyCount(android.content.Context p0, android.app.Notification p1, int p2) {
        return null;
    }
}
