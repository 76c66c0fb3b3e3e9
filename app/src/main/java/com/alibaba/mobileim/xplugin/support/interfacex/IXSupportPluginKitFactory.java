// Stand-in for the IM SDK interface IXSupportPluginKitFactory (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory): makes the support plugin's kit and shortcut badger. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.support.interfacex;

import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportShortcutBadger;

public interface IXSupportPluginKitFactory {
    IXSupportKit createSupportKit();

    IXSupportShortcutBadger createShortcutBadger();
}
