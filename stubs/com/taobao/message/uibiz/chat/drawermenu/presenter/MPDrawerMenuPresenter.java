// Stand-in for the message SDK class com.taobao.message.uibiz.chat.drawermenu.presenter.MPDrawerMenuPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.drawermenu.presenter;

import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuState;
import com.taobao.message.uibiz.chat.drawermenu.model.MPDrawerMenuModel;

public class MPDrawerMenuPresenter {
    public MPDrawerMenuPresenter() {
    }
    public MPDrawerMenuPresenter(MPDrawerMenuModel p0) {
    }
    private MPDrawerMenuState mState;
    public void setState(MPDrawerMenuState p0) { this.mState = p0; }
}
