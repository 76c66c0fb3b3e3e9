// Stand-in for the message SDK class com.taobao.message.uibiz.chat.drawermenu.presenter.MPDrawerMenuPresenter (outside code, not in the tree):
// the drawer menu's presenter, a BaseReactPresenter of its state (BaseComponent is typed on it); its state comes from setState.
package com.taobao.message.uibiz.chat.drawermenu.presenter;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuState;
import com.taobao.message.uibiz.chat.drawermenu.model.MPDrawerMenuModel;

public class MPDrawerMenuPresenter extends BaseReactPresenter<MPDrawerMenuState> {
    private MPDrawerMenuModel mModel;

    public MPDrawerMenuPresenter() {
    }

    public MPDrawerMenuPresenter(MPDrawerMenuModel p0) {
        mModel = p0;
    }

    @Override
    public void start() {
    }
}
