// Stand-in for the IM SDK interface IXTribePluginCoreFactory (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginCoreFactory): ixtribe plugin core factory: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

public interface IXTribePluginCoreFactory {
    IXTribeManager createTribeManager();

    IXTribeConversationManager createTribeConversationManager();
}
