// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.selfhelpmenu.view.IMPInputMenuView (not in the tree):
// the members that MPInputMenuView implements.
package com.taobao.message.uibiz.chat.selfhelpmenu.view;

public interface IMPInputMenuView {
    void setLabel(String label);

    void showTopDivider(boolean show);

    void showBottomDivider(boolean show);
}
