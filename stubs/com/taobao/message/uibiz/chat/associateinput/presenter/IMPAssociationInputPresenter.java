// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.associateinput.presenter.IMPAssociationInputPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.associateinput.presenter;

import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

public interface IMPAssociationInputPresenter {
    void notifyKeywordsChanged(String p0);
    void requestConfigSuccess(MPAssociationInputConfig p0);
    void requestDataFailed();
    void requestDataRemote(String p0, String p1);
    void requestDataSuccess(MPAssociationInput p0);
    void start();
}
