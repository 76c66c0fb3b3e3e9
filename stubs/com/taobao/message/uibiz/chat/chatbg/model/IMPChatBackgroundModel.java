// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.chatbg.model.IMPChatBackgroundModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.chatbg.model;

import com.taobao.message.uibiz.chat.chatbg.presenter.IMPChatBackgroundPresenter;

public interface IMPChatBackgroundModel {
    void requestDataLocal(String p0);
    void requestDataRemote(String p0);
    void setIdentifier(String p0);
    void setIdentifierType(String p0);
    void setPresenter(IMPChatBackgroundPresenter p0);
}
