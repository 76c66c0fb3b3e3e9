// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.associateinput.view.IMPAssociationInputView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.associateinput.view;

import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

public interface IMPAssociationInputView {
    void showFunctionGuide(MPAssociationInputConfig p0);
}
