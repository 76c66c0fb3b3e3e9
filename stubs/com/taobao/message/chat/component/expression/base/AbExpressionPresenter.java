// Stand-in for the message SDK class com.taobao.message.chat.component.expression.base.AbExpressionPresenter (outside code, not in the tree):
// the expression panel's presenter base, a container presenter of the panel's state; only the members that the app's files use.
package com.taobao.message.chat.component.expression.base;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;

public abstract class AbExpressionPresenter extends BaseReactPresenter<ExpressionContract.State> {
    public abstract void notifyUpdate();
    public void onReceive(NotifyEvent<?> p0) { }
    public abstract void onlyDefaultExpression();
}
