// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The presenter of the image viewer component: a react presenter that loads the images and handles the view's events.
// It extends the tree's BaseReactPresenter, so it lies in src/main/java beside the classes that use it.
package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class AbImageDetailPresenter extends BaseReactPresenter<BaseState> {
}
