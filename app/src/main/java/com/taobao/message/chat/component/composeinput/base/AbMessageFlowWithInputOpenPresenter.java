// Stand-in for the message SDK class com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter (outside code, not in the tree):
// the presenter of a chat component (message flow with its input): a container presenter whose props are
// passed on to its child components by setProps, once the children are made.
package com.taobao.message.chat.component.composeinput.base;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class AbMessageFlowWithInputOpenPresenter extends BaseReactPresenter<BaseState> {
    public abstract void setProps();
}
