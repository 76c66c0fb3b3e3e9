// Stand-in for the message SDK interface com.taobao.message.chat.api.component.expression.ExpressionContract (outside code, not in the tree):
// the expression (emoji) panel component, as its users see it.
package com.taobao.message.chat.api.component.expression;

import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.container.common.component.IComponentized;
import java.util.List;

public interface ExpressionContract {
    public interface IExpression extends IComponentized<Object> {
        void enableBar(boolean p0);
        int getExpressioPackageVOSize();
        void notifyUpdate();
        void setCurrentBarItem(int p0);
        void setGifSearchBtnVisibility(boolean p0);
    }
    public static class State extends com.taobao.message.container.common.mvp.BaseState {
        public List<ExpressionPackageVO> expressionPackageVOList;
    }
}
