// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.associateinput.model.IMPAssociationInputModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.associateinput.model;

import com.taobao.message.uibiz.chat.associateinput.presenter.IMPAssociationInputPresenter;

public interface IMPAssociationInputModel {
    MPAssociationInputVO convertToVO(MPAssociationInput p0);
    void requestConfigLocal(String p0);
    void requestConfigRemote(String p0);
    void requestDataRemote(String p0, String p1);
    void setIdentifier(String p0);
    void setIdentifierType(String p0);
    void setPresenter(IMPAssociationInputPresenter p0);
}
