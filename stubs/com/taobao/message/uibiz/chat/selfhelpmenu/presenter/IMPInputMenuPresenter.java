// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.selfhelpmenu.presenter.IMPInputMenuPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.selfhelpmenu.presenter;

import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;

public interface IMPInputMenuPresenter {
    void requestFailed();
    void requestSuccess(MPInputMenu p0);
    void start();
}
