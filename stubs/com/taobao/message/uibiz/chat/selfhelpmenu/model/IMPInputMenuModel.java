// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.selfhelpmenu.model.IMPInputMenuModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

import com.taobao.message.uibiz.chat.selfhelpmenu.presenter.IMPInputMenuPresenter;

public interface IMPInputMenuModel {
    void requestDataLocal(String p0, String p1);
    void requestDataRemote(String p0, String p1);
    void setIdentifier(String p0);
    void setIdentifierType(String p0);
    void setPresenter(IMPInputMenuPresenter p0);
    void setQueryKey(String p0);
}
