// Stand-in for the IM SDK interface IXTribeConversationManager (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

public interface IXTribeConversationManager {
}
