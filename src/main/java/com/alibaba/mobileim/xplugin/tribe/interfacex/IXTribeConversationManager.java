// Stand-in for the IM SDK interface IXTribeConversationManager (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager): the view the app's code has of an IM SDK part (only the members that the app calls). It names the tree's ConversationModel, so it stays in src/main/java.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

public interface IXTribeConversationManager {
    default <T> T newHJTribeConversationItem(Object p0, Object p1, com.alibaba.mobileim.lib.model.conversation.ConversationModel p2) {
        return null;
    }

    default <T> T newAMPTribeConversationItem(Object p0, Object p1, com.alibaba.mobileim.lib.model.conversation.ConversationModel p2) {
        return null;
    }

    default <T> T newTribeConversationItem(Object p0, Object p1, com.alibaba.mobileim.lib.model.conversation.ConversationModel p2) {
        return null;
    }
}
