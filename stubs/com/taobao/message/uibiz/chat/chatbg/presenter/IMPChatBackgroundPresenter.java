// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.chatbg.presenter.IMPChatBackgroundPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.chatbg.presenter;

import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;

public interface IMPChatBackgroundPresenter {
    void requestDataFailed();
    void requestDataSuccess(MPChatBackground p0);
    void start();
}
