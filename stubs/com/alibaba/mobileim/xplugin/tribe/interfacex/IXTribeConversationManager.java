// Stand-in for the IM SDK interface IXTribeConversationManager (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager), with the members that the app calls.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

public interface IXTribeConversationManager {
}
