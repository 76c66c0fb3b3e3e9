// Stand-in for the IM SDK interface IXFileTransferKit (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferKit): the view the app's code has of an IM SDK part: what a tap on a file message does (only the members that the app calls).
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

public interface IXFileTransferKit {
    /** A tap on a file message (sub type 113) of a chat; view and userContext are the IM kit's chat view and user. */
    void onClickFileTransferItem(com.alibaba.mobileim.conversation.YWMessage message, Object view, androidx.fragment.app.Fragment fragment,
                                 boolean isMyComputerConv, String longUserId, Object userContext,
                                 com.alibaba.mobileim.conversation.YWConversation conversation, boolean option, String conversationId);
}
