// Stand-in for the IM SDK interface IXSupportShortcutBadger (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportShortcutBadger): only the members that the app calls.
package com.alibaba.mobileim.xplugin.support.interfacex;

public interface IXSupportShortcutBadger {
}
